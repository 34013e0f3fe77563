/*
 * Binds the header holder's single message TextView when ButterKnife.bind runs in the holder's
 * constructor; unbind clears that reference and throws if it is called twice.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportExchangeAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReportExchangeAdapter.HeaderViewHolder target;

  public ReportExchangeAdapter$HeaderViewHolder_ViewBinding(ReportExchangeAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_header_msg is absent or is not a TextView.
    target.mHeaderMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_header_msg, "field 'mHeaderMsgTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportExchangeAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderMsgTv = null;
  }
}

/*
 * Wires the footer holder's confirm button so a click calls itemClicked on the holder; unbind
 * detaches that listener and drops both references so the holder and view can be released.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportOptionAdapter$FooderViewHolder_ViewBinding implements Unbinder {
  private ReportOptionAdapter.FooderViewHolder target;

  private View tvConfirmBtnView;

  public ReportOptionAdapter$FooderViewHolder_ViewBinding(final ReportOptionAdapter.FooderViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvConfirmBtn, "method 'itemClicked'");
    tvConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvConfirmBtnView.setOnClickListener(null);
    tvConfirmBtnView = null;
  }
}

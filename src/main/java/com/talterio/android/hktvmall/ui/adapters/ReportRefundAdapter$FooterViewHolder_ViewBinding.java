/*
 * Wires the refund adapter's footer holder to its layout. The constructor finds each required
 * child of the source view and stores it in a holder field. It also routes the next button's
 * clicks to the holder's onNextClick, and unbind undoes all of this. The binding keeps its own
 * reference to the next button so the click listener can still be removed after the holder's
 * fields are cleared. unbind may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportRefundAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private ReportRefundAdapter.FooterViewHolder target;

  private View nextView;

  @UiThread
  public ReportRefundAdapter$FooterViewHolder_ViewBinding(ReportRefundAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mRefundMethodItemsBlock = Utils.findRequiredViewAsType(source, R.id.llRefundMethodItemsBlock, "field 'mRefundMethodItemsBlock'", LinearLayout.class);
    target.mRefundDetailItemsBlock = Utils.findRequiredViewAsType(source, R.id.llRefundDetailItemsBlock, "field 'mRefundDetailItemsBlock'", LinearLayout.class);
    target.mRefundTotalItemsBlock = Utils.findRequiredViewAsType(source, R.id.llRefundTotalItemsBlock, "field 'mRefundTotalItemsBlock'", LinearLayout.class);
    target.mRefundRemarkTv = Utils.findRequiredViewAsType(source, R.id.tvRefundMethodRemark, "field 'mRefundRemarkTv'", TextView.class);
    // The next button is fetched once as a plain View because it serves both the field and the
    // click hook; the typed cast follows separately.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'mNextTv' and method 'onNextClick'");
    target.mNextTv = Utils.castView(view, R.id.tvNext, "field 'mNextTv'", TextView.class);
    nextView = view;
    // The debouncing listener drops rapid repeat taps, so one press does not reach onNextClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportRefundAdapter.FooterViewHolder target = this.target;
    // Clearing target first means a second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefundMethodItemsBlock = null;
    target.mRefundDetailItemsBlock = null;
    target.mRefundTotalItemsBlock = null;
    target.mRefundRemarkTv = null;
    target.mNextTv = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}

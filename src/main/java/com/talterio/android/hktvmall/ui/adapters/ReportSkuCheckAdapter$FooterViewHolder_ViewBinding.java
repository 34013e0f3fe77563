/*
 * Binds the footer holder's two buttons from its row view with ButterKnife and routes their clicks
 * to the holder's checkReportMore and checkConfirm. The constructor stores the target and both
 * clicked views. unbind clears them, and calling it a second time throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuCheckAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private ReportSkuCheckAdapter.FooterViewHolder target;

  /**
   * Kept so unbind can still reach this view to remove its click listener after the holder's field
   * has been nulled.
   */
  private View checkReportMoreView;

  private View checkConfirmView;

  public ReportSkuCheckAdapter$FooterViewHolder_ViewBinding(ReportSkuCheckAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row has no btnCheckReportMore, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnCheckReportMore, "field 'mCheckReportMoreBtn' and method 'checkReportMore'");
    target.mCheckReportMoreBtn = Utils.castView(view, R.id.btnCheckReportMore, "field 'mCheckReportMoreBtn'", TextView.class);
    checkReportMoreView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // calls checkReportMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkReportMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckConfirm, "field 'mCheckConfirmBtn' and method 'checkConfirm'");
    target.mCheckConfirmBtn = Utils.castView(view, R.id.btnCheckConfirm, "field 'mCheckConfirmBtn'", HKTVTextView.class);
    checkConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuCheckAdapter.FooterViewHolder target = this.target;
    // A second unbind fails here instead of reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckReportMoreBtn = null;
    target.mCheckConfirmBtn = null;

    checkReportMoreView.setOnClickListener(null);
    checkReportMoreView = null;
    checkConfirmView.setOnClickListener(null);
    checkConfirmView = null;
  }
}

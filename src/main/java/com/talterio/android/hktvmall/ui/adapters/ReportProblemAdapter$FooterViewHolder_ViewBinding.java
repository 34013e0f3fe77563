/*
 * Connects a footer view holder to its layout: it finds the report-same button and the report-next
 * text view in the given root view, stores them in the holder's fields, and sends their clicks to
 * the holder's reportSame and reportNext methods. unbind undoes all of this and may run only once,
 * because a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportProblemAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private ReportProblemAdapter.FooterViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View reportSameView;

  private View reportNextView;

  public ReportProblemAdapter$FooterViewHolder_ViewBinding(
      final ReportProblemAdapter.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws at once if the layout has no such view, and the text names the field and method so
    // the failure can be traced.
    view = Utils.findRequiredView(source, R.id.btnReportSame, "field 'mReportSameBtn' and method 'reportSame'");
    target.mReportSameBtn = Utils.castView(view, R.id.btnReportSame, "field 'mReportSameBtn'", Button.class);
    reportSameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportSame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReportNext, "field 'mReportNextBtn' and method 'reportNext'");
    target.mReportNextBtn = Utils.castView(view, R.id.btnReportNext, "field 'mReportNextBtn'", HKTVTextView.class);
    reportNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportNext();
      }
    });
  }

  @Override
  public void unbind() {
    ReportProblemAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportSameBtn = null;
    target.mReportNextBtn = null;

    reportSameView.setOnClickListener(null);
    reportSameView = null;
    reportNextView.setOnClickListener(null);
    reportNextView = null;
  }
}

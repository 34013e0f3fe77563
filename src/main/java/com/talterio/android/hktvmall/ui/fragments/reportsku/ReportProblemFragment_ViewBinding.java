/*
 * Binds ReportProblemFragment's back button, close button, title and RecyclerView fields to the
 * views with the matching ids in source. unbind clears the target and the fields, and a second
 * call throws.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReportProblemFragment_ViewBinding implements Unbinder {
  private ReportProblemFragment target;

  public ReportProblemFragment_ViewBinding(ReportProblemFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has the wrong type.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mReportProblemRv = Utils.findRequiredViewAsType(source, R.id.rvReportProblem, "field 'mReportProblemRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportProblemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared after target is nulled, so the binding holds no views and a repeat
    // unbind fails on the earlier check.
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mReportProblemRv = null;
  }
}

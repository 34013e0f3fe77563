/*
 * Binds ReportOptionListFragment's protected view fields to the views with the matching ids in
 * source and clears them again. The constructor looks up each id, and unbind sets every field and
 * the target to null.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReportOptionListFragment_ViewBinding implements Unbinder {
  private ReportOptionListFragment target;

  public ReportOptionListFragment_ViewBinding(ReportOptionListFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw if the id is missing or the view has the wrong type,
    // and the message names the field.
    target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mReportOptionRv = Utils.findRequiredViewAsType(source, R.id.rv_report_option, "field 'mReportOptionRv'", RecyclerView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
  }

  @Override
  public void unbind() {
    ReportOptionListFragment target = this.target;
    // Once target is cleared, a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBlock = null;
    target.mCloseBtn = null;
    target.mReportOptionRv = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
  }
}

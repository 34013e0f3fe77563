/*
 * Connects the fragment's annotated view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. The constructor looks each view up as a required view
 * of the given type. unbind nulls every field, so refreshLoading in the fragment returns early
 * afterwards.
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
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReportRefundListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value marks that the bindings are already cleared.
   */
  private ReportRefundListFragment target;

  public ReportRefundListFragment_ViewBinding(ReportRefundListFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, so the fragment never gets
    // a partly bound set of fields.
    target.mReportRefundRv = Utils.findRequiredViewAsType(source, R.id.rv_report_refund, "field 'mReportRefundRv'", RecyclerView.class);
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
  }

  @Override
  public void unbind() {
    ReportRefundListFragment target = this.target;
    // unbind may run only once for each binding; a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportRefundRv = null;
    target.mOverlayCloseButton = null;
    target.mOverlayBackButton = null;
    target.mTitleTv = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
  }
}

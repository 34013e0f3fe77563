/*
 * Binds each view field of ReportSkuAllListFragment from the inflated layout by resource id, and
 * clears them again on unbind. The constructor must run before the fragment uses any bound view.
 * unbind nulls every field, which is what makes the fragment's mLoadingRl null check skip late
 * callbacks.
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuAllListFragment_ViewBinding implements Unbinder {
  private ReportSkuAllListFragment target;

  /**
   * Each lookup fails with an exception if its id is missing from the layout or has the wrong
   * type, so the layout must contain all eleven views.
   */
  public ReportSkuAllListFragment_ViewBinding(ReportSkuAllListFragment target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mReportSkuAllListRv = Utils.findRequiredViewAsType(source, R.id.rvReportSkuAllList, "field 'mReportSkuAllListRv'", RecyclerView.class);
    target.mErrorMessageLayout = Utils.findRequiredViewAsType(source, R.id.llErrorMessage, "field 'mErrorMessageLayout'", LinearLayout.class);
    target.mErrorMessageTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'mErrorMessageTv'", HKTVTextView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
  }

  @Override
  public void unbind() {
    ReportSkuAllListFragment target = this.target;
    // unbind may run only once per binding; a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree once the view is gone.
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mReportSkuAllListRv = null;
    target.mErrorMessageLayout = null;
    target.mErrorMessageTv = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
  }
}

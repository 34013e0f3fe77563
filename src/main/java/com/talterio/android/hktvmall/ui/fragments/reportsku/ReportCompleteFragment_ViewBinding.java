/*
 * Binds each view field of ReportCompleteFragment to the view with its id in the inflated root,
 * and makes the home-page link call gotoReportHomePage. The constructor does all lookups at once.
 * unbind nulls every field and removes the click listener, and it can run only once. After unbind,
 * refreshLoading in the fragment finds mLoadingRl null and returns without touching the views.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReportCompleteFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  private ReportCompleteFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View reportHomePageView;

  /**
   * Each findRequired lookup fails when the root has no view with that id, naming the field in the
   * message. So a layout missing any of these views fails here, not later in the fragment.
   */
  public ReportCompleteFragment_ViewBinding(ReportCompleteFragment target, View source) {
    this.target = target;

    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mContentBlock = Utils.findRequiredView(source, R.id.ll_content_block, "field 'mContentBlock'");
    target.mRefundBlock = Utils.findRequiredView(source, R.id.llRefundBlock, "field 'mRefundBlock'");
    target.mRefundHeaderTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_header_title, "field 'mRefundHeaderTitleTv'", TextView.class);
    target.mRefundSkusBlock = Utils.findRequiredViewAsType(source, R.id.llRefundSkusBlock, "field 'mRefundSkusBlock'", LinearLayout.class);
    target.mRefundDetailItemsBlock = Utils.findRequiredViewAsType(source, R.id.llRefundDetailItemsBlock, "field 'mRefundDetailItemsBlock'", LinearLayout.class);
    target.mRefundTotalItemsBlock = Utils.findRequiredViewAsType(source, R.id.llRefundTotalItemsBlock, "field 'mRefundTotalItemsBlock'", LinearLayout.class);
    target.mRefundMethodRemarkTv = Utils.findRequiredViewAsType(source, R.id.tvRefundMethodRemark, "field 'mRefundMethodRemarkTv'", TextView.class);
    target.mAddressBlock = Utils.findRequiredView(source, R.id.llAddressBlock, "field 'mAddressBlock'");
    target.mExchangeAddressContactTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_address_contact, "field 'mExchangeAddressContactTv'", TextView.class);
    target.mExchangeBlock = Utils.findRequiredView(source, R.id.llExchangeBlock, "field 'mExchangeBlock'");
    target.mExchangeNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_detail_number, "field 'mExchangeNumberTv'", TextView.class);
    target.mExchangeBatchBlock = Utils.findRequiredViewAsType(source, R.id.llExchangeBatchBlock, "field 'mExchangeBatchBlock'", LinearLayout.class);
    target.mExchangeBatchRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_batch_remark, "field 'mExchangeBatchRemarkTv'", TextView.class);
    target.mReturnBlock = Utils.findRequiredView(source, R.id.llReturnBlock, "field 'mReturnBlock'");
    target.mReturnTimeSlotTv = Utils.findRequiredViewAsType(source, R.id.tv_return_time_title, "field 'mReturnTimeSlotTv'", TextView.class);
    target.mReturnSkusBlock = Utils.findRequiredViewAsType(source, R.id.llReturnProductBlock, "field 'mReturnSkusBlock'", LinearLayout.class);
    target.mReturnRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_return_remark, "field 'mReturnRemarkTv'", TextView.class);
    target.mCsFollowBlock = Utils.findRequiredView(source, R.id.llCsFollowBlock, "field 'mCsFollowBlock'");
    target.mCsFollowSkusBlock = Utils.findRequiredViewAsType(source, R.id.llCsFollowProductBlock, "field 'mCsFollowSkusBlock'", LinearLayout.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
    // The view named here is the one the fragment's gotoReportHomePage is tied to; its string
    // names that method in a failure message.
    View view = Utils.findRequiredView(source, R.id.tv_report_home_page, "method 'gotoReportHomePage'");
    reportHomePageView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap does
    // not run the fragment-popping loop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoReportHomePage();
      }
    });
  }

  @Override
  public void unbind() {
    ReportCompleteFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment.
    this.target = null;

    // Nulling each field lets the fragment's views be collected once its view is gone.
    target.mOverlayBackButton = null;
    target.mOverlayCloseButton = null;
    target.mContentBlock = null;
    target.mRefundBlock = null;
    target.mRefundHeaderTitleTv = null;
    target.mRefundSkusBlock = null;
    target.mRefundDetailItemsBlock = null;
    target.mRefundTotalItemsBlock = null;
    target.mRefundMethodRemarkTv = null;
    target.mAddressBlock = null;
    target.mExchangeAddressContactTv = null;
    target.mExchangeBlock = null;
    target.mExchangeNumberTv = null;
    target.mExchangeBatchBlock = null;
    target.mExchangeBatchRemarkTv = null;
    target.mReturnBlock = null;
    target.mReturnTimeSlotTv = null;
    target.mReturnSkusBlock = null;
    target.mReturnRemarkTv = null;
    target.mCsFollowBlock = null;
    target.mCsFollowSkusBlock = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;

    // Removing the listener stops the view's anonymous listener from keeping the target reachable.
    reportHomePageView.setOnClickListener(null);
    reportHomePageView = null;
  }
}

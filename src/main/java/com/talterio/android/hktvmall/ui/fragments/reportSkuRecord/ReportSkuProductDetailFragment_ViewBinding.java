/*
 * Connects the view fields of ReportSkuProductDetailFragment to the views of an inflated layout,
 * and detaches them again. The constructor looks up each id in the source view, stores the view in
 * the matching field of the target and wires the cancel button's clicks to
 * target.cancelReportItem(). unbind reverses this: it sets every field it filled back to null,
 * removes that click listener, and can run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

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

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class ReportSkuProductDetailFragment_ViewBinding implements Unbinder {
  private ReportSkuProductDetailFragment target;

  /**
   * Kept so that unbind can remove the click listener from the cancel button.
   */
  private View cancelReportItemView;

  /**
   * Every lookup is required: a missing id fails with the quoted field description rather than
   * leaving the field null.
   */
  public ReportSkuProductDetailFragment_ViewBinding(ReportSkuProductDetailFragment target, View source) {
    this.target = target;

    // mTitleBlock is bound as a plain View, so no type check is made.
    target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mReportSkuStatus = Utils.findRequiredViewAsType(source, R.id.tvReportSkuStatus, "field 'mReportSkuStatus'", TextView.class);
    target.mReportSkuCSRemark = Utils.findRequiredViewAsType(source, R.id.tvReportSkuCSRemark, "field 'mReportSkuCSRemark'", TextView.class);
    target.mReportSkuStatusUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvReportSkuStatusUpdateTime, "field 'mReportSkuStatusUpdateTime'", TextView.class);
    target.mReportSkuDelivery = Utils.findRequiredViewAsType(source, R.id.tvReportSkuDelivery, "field 'mReportSkuDelivery'", TextView.class);
    target.mRecordDetailImage = Utils.findRequiredViewAsType(source, R.id.ivRecordDetailImage, "field 'mRecordDetailImage'", ImageView.class);
    target.mRecordDetailStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailStatus, "field 'mRecordDetailStatus'", TextView.class);
    target.mRecordDetailName = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailName, "field 'mRecordDetailName'", TextView.class);
    target.mRecordDetailSpec = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailSpec, "field 'mRecordDetailSpec'", TextView.class);
    target.mRecordDetailQuantity = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailQuantity, "field 'mRecordDetailQuantity'", TextView.class);
    target.mRecordDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_RecordDetailPrice, "field 'mRecordDetailPrice'", TextView.class);
    target.mReportReason = Utils.findRequiredViewAsType(source, R.id.tvReportReason, "field 'mReportReason'", TextView.class);
    target.mReportDescription = Utils.findRequiredViewAsType(source, R.id.tvReportDescription, "field 'mReportDescription'", TextView.class);
    target.mReportPhotoTitle = Utils.findRequiredViewAsType(source, R.id.tvReportPhotoTitle, "field 'mReportPhotoTitle'", TextView.class);
    target.llReportSkuImages = Utils.findRequiredViewAsType(source, R.id.llReportSkuImages, "field 'llReportSkuImages'", LinearLayout.class);
    target.mReportProductQuantity = Utils.findRequiredViewAsType(source, R.id.tvReportProductQuantity, "field 'mReportProductQuantity'", TextView.class);
    target.mReportAction = Utils.findRequiredViewAsType(source, R.id.tvReportAction, "field 'mReportAction'", TextView.class);
    // The cancel button is looked up once and serves both as the field and as the click source, so
    // the description names both.
    View view = Utils.findRequiredView(source, R.id.btnCancelReportItem, "field 'cancelReportItem' and method 'cancelReportItem'");
    // castView checks that the found view can be used as a TextView before assigning it.
    target.cancelReportItem = Utils.castView(view, R.id.btnCancelReportItem, "field 'cancelReportItem'", TextView.class);
    cancelReportItemView = view;
    // The debouncing listener drops rapid repeat clicks before calling cancelReportItem; the
    // fragment has its own gate in the confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReportItem();
      }
    });
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
  }

  @Override
  public void unbind() {
    ReportSkuProductDetailFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's refreshLoading sees a null mLoadingRl and returns
    // without touching the overlay.
    target.mTitleBlock = null;
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mReportSkuStatus = null;
    target.mReportSkuCSRemark = null;
    target.mReportSkuStatusUpdateTime = null;
    target.mReportSkuDelivery = null;
    target.mRecordDetailImage = null;
    target.mRecordDetailStatus = null;
    target.mRecordDetailName = null;
    target.mRecordDetailSpec = null;
    target.mRecordDetailQuantity = null;
    target.mRecordDetailPrice = null;
    target.mReportReason = null;
    target.mReportDescription = null;
    target.mReportPhotoTitle = null;
    target.llReportSkuImages = null;
    target.mReportProductQuantity = null;
    target.mReportAction = null;
    target.cancelReportItem = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;

    // The listener is removed through the saved view, because target.cancelReportItem was cleared
    // above.
    cancelReportItemView.setOnClickListener(null);
    cancelReportItemView = null;
  }
}

/*
 * Looks up the refund detail list fragment's title bar, overlay buttons, list, loading overlay and
 * error widgets from the inflated root and stores them in its fields, then nulls those same fields
 * on unbind. Each lookup throws if its id is absent or, for the typed lookups, the view is of
 * another class; the quoted field name appears in the message.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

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

public class RefundRecordDetailListFragment_ViewBinding implements Unbinder {
  private RefundRecordDetailListFragment target;

  public RefundRecordDetailListFragment_ViewBinding(RefundRecordDetailListFragment target,
      View source) {
    this.target = target;

    // The title bar is bound as a plain View, so no type check applies to it.
    target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mRefundRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_refundDetailList, "field 'mRefundRecordRv'", RecyclerView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
  }

  @Override
  public void unbind() {
    RefundRecordDetailListFragment target = this.target;
    // Unbinding twice throws, because the first call clears target. Once the fields are nulled,
    // the fragment's refreshLoading sees a null overlay and does nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBlock = null;
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mRefundRecordRv = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
  }
}

/*
 * Looks up the replacement record detail fragment's title bar, list, loading overlay and error
 * block views in an inflated layout and assigns them to its fields, then sets them all back to
 * null on unbind. The fields are meant for use only between this constructor and unbind, which may
 * run once.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReplacementRecordDetailListFragment_ViewBinding implements Unbinder {
  private ReplacementRecordDetailListFragment target;

  /**
   * Binding fails fast: ButterKnife's required lookups throw when an id is absent in source or
   * when the found view cannot be cast to the requested class. The error message names the field.
   */
  public ReplacementRecordDetailListFragment_ViewBinding(ReplacementRecordDetailListFragment target,
      View source) {
    this.target = target;

    target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mReplacementRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_replacementDetailList, "field 'mReplacementRecordRv'", RecyclerView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling this.target first makes a repeat unbind throw rather
    // than clear the fields twice. The local copy still lets this call reach every field.
    ReplacementRecordDetailListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBlock = null;
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mReplacementRecordRv = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
  }
}

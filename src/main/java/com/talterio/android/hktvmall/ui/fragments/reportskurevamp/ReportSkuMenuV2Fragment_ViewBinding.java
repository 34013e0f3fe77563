/*
 * Copies the views of a ReportSkuMenuV2Fragment layout into the fragment's fields, and attaches
 * click handlers to four of those views. The constructor looks up each view by id under the source
 * root and casts it to the field's declared type. ButterKnife's Utils throws IllegalStateException
 * if a required id is absent or has the wrong type, so the layout must contain every id used here.
 * The four clickable views are also kept in this object so that unbind can detach their listeners
 * after it has nulled the fragment's fields. unbind may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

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
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReportSkuMenuV2Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. A null value marks the bindings as already cleared, and
   * unbind checks for it.
   */
  private ReportSkuMenuV2Fragment target;

  /**
   * This reference and the three that follow let unbind remove click listeners even after the
   * matching fragment fields are nulled.
   */
  private View mEVoucherView;

  private View mRefundRecordView;

  private View mReturnRecordView;

  private View mTncView;

  /**
   * `target` is final because the anonymous listeners capture it. Each listener keeps a reference
   * to the fragment until unbind removes it.
   */
  public ReportSkuMenuV2Fragment_ViewBinding(final ReportSkuMenuV2Fragment target, View source) {
    this.target = target;

    // Scratch reference for each clickable view. It is fetched untyped first so that the same
    // object can be cast into the fragment field, remembered here and given a listener.
    View view;
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mMenuContentWv = Utils.findRequiredViewAsType(source, R.id.wvReportSkuMenuContent, "field 'mMenuContentWv'", HKTVWebView.class);
    target.mMenuReportSku = Utils.findRequiredViewAsType(source, R.id.llMenuReportSku, "field 'mMenuReportSku'", LinearLayout.class);
    // The description names both the field and the method, and ButterKnife puts it in the
    // exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.llMenuReportEVoucher, "field 'mMenuReportEVoucher' and method 'gotoEVoucherCsHelp'");
    target.mMenuReportEVoucher = Utils.castView(view, R.id.llMenuReportEVoucher, "field 'mMenuReportEVoucher'", LinearLayout.class);
    mEVoucherView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps, so a double-tap does not
    // call gotoEVoucherCsHelp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoEVoucherCsHelp();
      }
    });
    // This view fills mAllDestory and opens the refund record page; the field name and the method
    // differ, and both are used as they stand.
    view = Utils.findRequiredView(source, R.id.llAllDestory, "field 'mAllDestory' and method 'gotoRefundRecordPage'");
    target.mAllDestory = Utils.castView(view, R.id.llAllDestory, "field 'mAllDestory'", LinearLayout.class);
    mRefundRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRefundRecordPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuHistory, "field 'mMenuReturnRecord' and method 'gotoReturnRecordPage'");
    target.mMenuReturnRecord = Utils.castView(view, R.id.llMenuHistory, "field 'mMenuReturnRecord'", LinearLayout.class);
    mReturnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoReturnRecordPage();
      }
    });
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
    target.mTvTipsOne = Utils.findRequiredViewAsType(source, R.id.tvTipsOne, "field 'mTvTipsOne'", TextView.class);
    target.mTvTipsTwo = Utils.findRequiredViewAsType(source, R.id.tvTipsTwo, "field 'mTvTipsTwo'", TextView.class);
    target.mTvTipsThree = Utils.findRequiredViewAsType(source, R.id.tvTipsThree, "field 'mTvTipsThree'", TextView.class);
    // The terms text view is clickable and forwards to onTncClick, unlike the three tip text views
    // bound just above.
    view = Utils.findRequiredView(source, R.id.tvReportTnc, "field 'mTvTnc' and method 'onTncClick'");
    target.mTvTnc = Utils.castView(view, R.id.tvReportTnc, "field 'mTvTnc'", TextView.class);
    mTncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTncClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuMenuV2Fragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the fields are nulled means any later call fails at the guard instead
    // of touching the fragment again.
    this.target = null;

    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mMenuContentWv = null;
    target.mMenuReportSku = null;
    target.mMenuReportEVoucher = null;
    target.mAllDestory = null;
    target.mMenuReturnRecord = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
    target.mTvTipsOne = null;
    target.mTvTipsTwo = null;
    target.mTvTipsThree = null;
    target.mTvTnc = null;

    // Removing each listener drops its captured reference to the fragment. The private view
    // references are then nulled so this object holds no views.
    mEVoucherView.setOnClickListener(null);
    mEVoucherView = null;
    mRefundRecordView.setOnClickListener(null);
    mRefundRecordView = null;
    mReturnRecordView.setOnClickListener(null);
    mReturnRecordView = null;
    mTncView.setOnClickListener(null);
    mTncView = null;
  }
}

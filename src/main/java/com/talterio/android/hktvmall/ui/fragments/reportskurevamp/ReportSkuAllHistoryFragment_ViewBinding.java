/*
 * Connects sixteen views from a fragment's inflated layout to that fragment's fields, and clears
 * those fields again on unbind. The constructor looks up each id inside the given source view and
 * casts it to the field's declared type. Butter Knife's findRequiredViewAsType throws if an id is
 * missing or the view has the wrong type. unbind is valid only once, after construction, and it
 * nulls exactly the fields the constructor set.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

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

public class ReportSkuAllHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null here means the bindings were already
   * cleared.
   */
  private ReportSkuAllHistoryFragment target;

  /**
   * Every lookup searches only the subtree of source, so source must be the root of the layout
   * that holds all sixteen ids.
   */
  public ReportSkuAllHistoryFragment_ViewBinding(ReportSkuAllHistoryFragment target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mErrorMessageLayout = Utils.findRequiredViewAsType(source, R.id.llErrorMessage, "field 'mErrorMessageLayout'", LinearLayout.class);
    target.mErrorMessageTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'mErrorMessageTv'", HKTVTextView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
    target.mRvHistoryList = Utils.findRequiredViewAsType(source, R.id.rvReportSkuHistoryList, "field 'mRvHistoryList'", RecyclerView.class);
    target.mRvHistoryFilter = Utils.findRequiredViewAsType(source, R.id.rvHistoryTopFilter, "field 'mRvHistoryFilter'", RecyclerView.class);
    target.mActionFilter = Utils.findRequiredViewAsType(source, R.id.tvFilterText, "field 'mActionFilter'", TextView.class);
    target.mIvFilterRight = Utils.findRequiredViewAsType(source, R.id.ivFilterRight, "field 'mIvFilterRight'", ImageView.class);
    target.mIvFilterLeft = Utils.findRequiredViewAsType(source, R.id.ivFilterLeft, "field 'mIvFilterLeft'", ImageView.class);
    target.mAdvanceFitler = Utils.findRequiredViewAsType(source, R.id.llAdvanceFilter, "field 'mAdvanceFitler'", LinearLayout.class);
    target.mTvNothing = Utils.findRequiredViewAsType(source, R.id.tvNohting, "field 'mTvNothing'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second unbind call reaches the null check and throws.
    ReportSkuAllHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the fragment's references to the old view tree, so the views
    // can be released while the fragment object lives on.
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mErrorMessageLayout = null;
    target.mErrorMessageTv = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
    target.mRvHistoryList = null;
    target.mRvHistoryFilter = null;
    target.mActionFilter = null;
    target.mIvFilterRight = null;
    target.mIvFilterLeft = null;
    target.mAdvanceFitler = null;
    target.mTvNothing = null;
  }
}

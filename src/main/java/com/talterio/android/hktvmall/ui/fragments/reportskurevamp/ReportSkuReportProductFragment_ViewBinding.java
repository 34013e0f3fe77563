/*
 * Copies the views of a ReportSkuReportProductFragment layout into its fields, with no click
 * handlers, and nulls them again in unbind. Each view is looked up by id under the source root and
 * cast to the field's type. A missing or wrongly typed id makes ButterKnife's Utils throw
 * IllegalStateException during construction.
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

public class ReportSkuReportProductFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private ReportSkuReportProductFragment target;

  /**
   * No listeners are attached here, so unbind has only fields to clear and no view references of
   * its own to release.
   */
  public ReportSkuReportProductFragment_ViewBinding(ReportSkuReportProductFragment target,
      View source) {
    this.target = target;

    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    // Two separate RecyclerViews are bound: rv_main here and rvMultiProducts further down. They
    // must stay distinct ids in the layout.
    target.mRecyclerViewMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerViewMain'", RecyclerView.class);
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
    target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
    target.mRvMultiProducts = Utils.findRequiredViewAsType(source, R.id.rvMultiProducts, "field 'mRvMultiProducts'", RecyclerView.class);
    target.mMultiProductViewBlock = Utils.findRequiredViewAsType(source, R.id.llMultiProductBlock, "field 'mMultiProductViewBlock'", LinearLayout.class);
    // llGoToNextStep is bound only as a field; any click handling for it has to be set by the
    // fragment itself.
    target.mGotoNextStep = Utils.findRequiredViewAsType(source, R.id.llGoToNextStep, "field 'mGotoNextStep'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportSkuReportProductFragment target = this.target;
    // Throws IllegalStateException on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to one place needs the
    // matching change in the other.
    target.mOverlayCloseButton = null;
    target.mOverlayBackButton = null;
    target.mTitleTv = null;
    target.mRecyclerViewMain = null;
    target.mLoadingRl = null;
    target.mErrorLl = null;
    target.mErrorIv = null;
    target.mErrorMsgTv = null;
    target.mRetryBt = null;
    target.mRvMultiProducts = null;
    target.mMultiProductViewBlock = null;
    target.mGotoNextStep = null;
  }
}

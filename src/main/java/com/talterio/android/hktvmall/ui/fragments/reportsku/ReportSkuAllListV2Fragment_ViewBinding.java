/*
 * Binds ReportSkuAllListV2Fragment's views by resource id: the same eleven as the first list
 * screen plus the filter, count, empty-state and next-step views. It also wires the next-step
 * layout to call goToNextReportStep through a debounced click listener. unbind clears every field
 * and removes that listener, so the binding keeps a reference to the clicked view for that step.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuAllListV2Fragment_ViewBinding implements Unbinder {
  private ReportSkuAllListV2Fragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view the constructor set it
   * on.
   */
  private View goToNextStepView;

  public ReportSkuAllListV2Fragment_ViewBinding(final ReportSkuAllListV2Fragment target,
      View source) {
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
    target.mTextFilter = Utils.findRequiredViewAsType(source, R.id.tvFilterText, "field 'mTextFilter'", TextView.class);
    target.mIvFilterRight = Utils.findRequiredViewAsType(source, R.id.ivFilterRight, "field 'mIvFilterRight'", ImageView.class);
    target.mIvFilterLeft = Utils.findRequiredViewAsType(source, R.id.ivFilterLeft, "field 'mIvFilterLeft'", ImageView.class);
    target.mFitlerView = Utils.findRequiredViewAsType(source, R.id.llAdvanceFilter, "field 'mFitlerView'", LinearLayout.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'mTvCount'", TextView.class);
    target.mStickyNextButton = Utils.findRequiredViewAsType(source, R.id.llStickyNextActionButton, "field 'mStickyNextButton'", LinearLayout.class);
    target.mLayoutFitlerArea = Utils.findRequiredViewAsType(source, R.id.llFilterArea, "field 'mLayoutFitlerArea'", LinearLayout.class);
    // The splitter and empty-state line are bound as plain View, so no type check beyond presence
    // is done.
    target.mSplitterFilter = Utils.findRequiredView(source, R.id.vSplitterFilter, "field 'mSplitterFilter'");
    target.mVNothingLine = Utils.findRequiredView(source, R.id.vNothingLine, "field 'mVNothingLine'");
    target.mTvNothing = Utils.findRequiredViewAsType(source, R.id.tvNothing, "field 'mTvNothing'", TextView.class);
    // The error text names both the field and the method, since this one view serves as a bound
    // field and as a click target.
    View view = Utils.findRequiredView(source, R.id.llGoToNextStep, "field 'mGoToNextStepBtn' and method 'goToNextReportStep'");
    target.mGoToNextStepBtn = Utils.castView(view, R.id.llGoToNextStep, "field 'mGoToNextStepBtn'", LinearLayout.class);
    goToNextStepView = view;
    // A debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap triggers goToNextReportStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNextReportStep();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuAllListV2Fragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.mTextFilter = null;
    target.mIvFilterRight = null;
    target.mIvFilterLeft = null;
    target.mFitlerView = null;
    target.mTvCount = null;
    target.mStickyNextButton = null;
    target.mLayoutFitlerArea = null;
    target.mSplitterFilter = null;
    target.mVNothingLine = null;
    target.mTvNothing = null;
    target.mGoToNextStepBtn = null;

    // Removing the listener stops the view's click handler from keeping the fragment reachable
    // after unbind; goToNextStepView is then cleared too.
    goToNextStepView.setOnClickListener(null);
    goToNextStepView = null;
  }
}

/*
 * Connects the fragment to its inflated layout. The constructor looks up each view by id, stores
 * it in the fragment's protected fields, and routes clicks on the next-step view to
 * goToNextReportStep. unbind undoes this by clearing the fields and the click listener, so the
 * fragment no longer holds the views.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuCheckHandleFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    private ReportSkuCheckHandleFragment target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View goToNextStepView;

    public ReportSkuCheckHandleFragment_ViewBinding(final ReportSkuCheckHandleFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type. The quoted field name is
        // used in the error raised when it does not.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        target.mReportSkuHandleFollowing = Utils.findRequiredViewAsType(source, R.id.rvReportSkuHandleFollowing, "field 'mReportSkuHandleFollowing'", RecyclerView.class);
        target.mErrorMessageLayout = Utils.findRequiredViewAsType(source, R.id.llErrorMessage, "field 'mErrorMessageLayout'", LinearLayout.class);
        target.mErrorMessageTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'mErrorMessageTv'", HKTVTextView.class);
        target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
        target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
        target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
        target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
        target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);

        goToNextStepView = Utils.findRequiredView(source, R.id.llGoToNextStep, "method 'goToNextReportStep'");
        // The debouncing listener drops a repeated click that arrives before it re-enables itself,
        // so a quick double tap reaches goToNextReportStep once.
        goToNextStepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToNextReportStep();
            }
        });
    }

    @Override
    public void unbind() {
        ReportSkuCheckHandleFragment target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBackBtn = null;
        target.mCloseBtn = null;
        target.mTitleTv = null;
        target.mReportSkuHandleFollowing = null;
        target.mErrorMessageLayout = null;
        target.mErrorMessageTv = null;
        target.mLoadingRl = null;
        target.mErrorLl = null;
        target.mErrorIv = null;
        target.mErrorMsgTv = null;
        target.mRetryBt = null;

        // The listener is removed so the view no longer refers to this binding or the fragment.
        goToNextStepView.setOnClickListener(null);
        goToNextStepView = null;
    }
}

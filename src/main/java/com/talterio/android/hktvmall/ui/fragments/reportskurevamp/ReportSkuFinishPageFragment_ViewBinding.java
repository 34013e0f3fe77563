/*
 * Connects the finish-page fragment to its inflated layout. The constructor finds each required
 * view by id, stores it in the fragment's matching field, and attaches debounced click listeners
 * that call onGoToHistory and onBackToHome. It keeps the two clicked views so that unbind can
 * detach their listeners. unbind then nulls every field it set, and a second unbind throws.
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
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuFinishPageFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ReportSkuFinishPageFragment target;

    /**
     * Kept only so unbind can remove the history row's listener.
     */
    private View viewGoToHistory;

    /**
     * Kept only so unbind can remove the back row's listener.
     */
    private View viewBack;

    /**
     * Each findRequired call throws if the id is missing from the layout or the view has the wrong
     * type. The quoted description names the field or method in that error. All fields are
     * assigned before any listener is attached.
     */
    public ReportSkuFinishPageFragment_ViewBinding(final ReportSkuFinishPageFragment target, View view) {
        this.target = target;
        target.mCloseBtn = Utils.findRequiredViewAsType(view, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
        target.mErrorMessageLayout = Utils.findRequiredViewAsType(view, R.id.llErrorMessage, "field 'mErrorMessageLayout'", LinearLayout.class);
        target.mErrorMessageTv = Utils.findRequiredViewAsType(view, R.id.tvErrorMessage, "field 'mErrorMessageTv'", HKTVTextView.class);
        target.mLoadingRl = Utils.findRequiredViewAsType(view, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
        target.mErrorLl = Utils.findRequiredViewAsType(view, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
        target.mErrorIv = Utils.findRequiredViewAsType(view, R.id.ivError, "field 'mErrorIv'", ImageView.class);
        target.mErrorMsgTv = Utils.findRequiredViewAsType(view, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
        target.mRetryBt = Utils.findRequiredViewAsType(view, R.id.btRetry, "field 'mRetryBt'", Button.class);
        target.mTvCaseNumber = Utils.findRequiredViewAsType(view, R.id.tvCaseNumber, "field 'mTvCaseNumber'", TextView.class);
        View clickView = Utils.findRequiredView(view, R.id.llGoToHistory, "method 'onGoToHistory'");
        this.viewGoToHistory = clickView;
        // The debouncing listener drops repeated taps that arrive in quick succession, so one tap
        // pushes a single history fragment.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onGoToHistory();
            }
        });
        clickView = Utils.findRequiredView(view, R.id.llBack, "method 'onBackToHome'");
        this.viewBack = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onBackToHome();
            }
        });
    }

    /**
     * Reverses the constructor. It clears the fragment's view fields, then removes both click
     * listeners and the stored views.
     */
    @Override
    public void unbind() {
        ReportSkuFinishPageFragment boundTarget = this.target;
        if (boundTarget != null) {
            // target is cleared first, so any later unbind call goes to the throwing branch.
            this.target = null;
            boundTarget.mCloseBtn = null;
            boundTarget.mErrorMessageLayout = null;
            boundTarget.mErrorMessageTv = null;
            boundTarget.mLoadingRl = null;
            boundTarget.mErrorLl = null;
            boundTarget.mErrorIv = null;
            boundTarget.mErrorMsgTv = null;
            boundTarget.mRetryBt = null;
            boundTarget.mTvCaseNumber = null;
            // Removing the listener drops the anonymous listener's hold on the fragment through
            // the view.
            this.viewGoToHistory.setOnClickListener(null);
            this.viewGoToHistory = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
        } else {
            // Reached on a second unbind of the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

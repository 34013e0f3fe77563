/*
 * Links the fragment's annotated view fields to the views in its inflated layout. The constructor
 * looks each view up by id in the given root view and stores it in the matching field, and unbind
 * sets all of them back to null. Because unbind clears mLoadingRl, the fragment's refreshLoading
 * does nothing after unbinding.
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
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

/**
 * Holds the fragment only between construction and unbind.
 */
public class ReportExchangeListFragment_ViewBinding implements Unbinder {

    private ReportExchangeListFragment target;

    public ReportExchangeListFragment_ViewBinding(ReportExchangeListFragment target, View source) {
        this.target = target;

        // Each lookup needs the view to exist and to have the stated type; the quoted field name
        // identifies which binding failed.
        target.mReportExchangeRv = Utils.findRequiredViewAsType(source, R.id.rv_report_exchange, "field 'mReportExchangeRv'", RecyclerView.class);
        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
        target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
        target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
        target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
        target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
    }

    @Override
    public void unbind() {
        ReportExchangeListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first one already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a later unbind sees null even though this
        // one is still running.
        this.target = null;

        target.mReportExchangeRv = null;
        target.mOverlayCloseButton = null;
        target.mOverlayBackButton = null;
        target.mTitleTv = null;
        target.mLoadingRl = null;
        target.mErrorLl = null;
        target.mErrorIv = null;
        target.mErrorMsgTv = null;
        target.mRetryBt = null;
    }
}

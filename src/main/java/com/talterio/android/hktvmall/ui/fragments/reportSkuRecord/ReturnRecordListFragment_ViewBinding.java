/*
 * Binds the fragment's view fields to the views with matching IDs in the inflated layout and
 * clears them again on unbind. The constructor fills every field at once, and unbind nulls the
 * target and the same fields, so the fragment's null check on mLoadingRl stops overlay updates
 * after unbinding.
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

public class ReturnRecordListFragment_ViewBinding implements Unbinder{

    /**
     * Non-null only while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ReturnRecordListFragment target;

    public ReturnRecordListFragment_ViewBinding(ReturnRecordListFragment target, View source) {
        this.target = target;
        // Each required lookup throws if the ID is missing from the layout, and the AsType
        // variants also check the view's class, so a layout change that drops or retypes one of
        // these views fails here at bind time.
        target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        target.mReturnRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_returnList, "field 'mReturnRecordRv'", RecyclerView.class);

        target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
        target.mErrorLl = Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
        target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
        target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
        target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
    }

    @Override
    public void unbind() {
        ReturnRecordListFragment target = this.target;
        if (target == null) {
            // A second unbind is rejected instead of being ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBlock = null;
        target.mBackBtn = null;
        target.mCloseBtn = null;
        target.mTitleTv = null;
        target.mReturnRecordRv = null;

        target.mLoadingRl = null;
        target.mErrorLl = null;
        target.mErrorIv = null;
        target.mErrorMsgTv = null;
        target.mRetryBt = null;
    }
}

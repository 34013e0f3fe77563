/*
 * Connects ReportSkuMenuFragment's annotated view fields and click methods to an inflated layout,
 * and undoes that link. The constructor looks up each view by id in the source view and assigns it
 * to the fragment's typed fields. The three record rows also get debounced click listeners that
 * call the fragment's navigation methods, and their views are kept so unbind can detach those
 * listeners. unbind clears every field it set; calling it a second time throws
 * IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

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

public class ReportSkuMenuFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private ReportSkuMenuFragment target;

    /**
     * These three row views are held only so unbind can remove their click listeners.
     */
    private View viewMenuReturnRecord;
    private View viewMenuReplacementRecord;
    private View viewMenuRefundRecord;

    public ReportSkuMenuFragment_ViewBinding(final ReportSkuMenuFragment target, View source) {
        this.target = target;

        // Fails with a message naming the field if the id is missing or the view has the wrong
        // type, so layout mismatches surface at bind time.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);

        target.mMenuContentWv = Utils.findRequiredViewAsType(source, R.id.wvReportSkuMenuContent, "field 'mMenuContentWv'", HKTVWebView.class);

        target.mMenuReportSku = Utils.findRequiredViewAsType(source, R.id.llMenuReportSku, "field 'mMenuReportSku'", LinearLayout.class);
        // Found as a plain View first because it serves both a field and a click method, then cast
        // for the field.
        viewMenuReplacementRecord = Utils.findRequiredView(source, R.id.llMenuReplacementRecord, "field 'mMenuReplacementRecord' and method 'gotoReplacementRecordPage'");
        target.mMenuReplacementRecord = Utils.castView(viewMenuReplacementRecord, R.id.llMenuReplacementRecord, "field 'mMenuReplacementRecord'", LinearLayout.class);
        // The debouncing listener drops repeated clicks arriving in quick succession, so a double
        // tap does not push the record list twice.
        viewMenuReplacementRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoReplacementRecordPage();
            }
        });
        viewMenuRefundRecord = Utils.findRequiredView(source, R.id.llMenuRefundRecord, "field 'mMenuRefundRecord' and method 'gotoRefundRecordPage'");
        target.mMenuRefundRecord = Utils.castView(viewMenuRefundRecord, R.id.llMenuRefundRecord, "field 'mMenuRefundRecord'", LinearLayout.class);
        viewMenuRefundRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRefundRecordPage();
            }
        });
        viewMenuReturnRecord = Utils.findRequiredView(source, R.id.llMenuReturnRecord, "field 'mMenuReturnRecord' and method 'gotoReturnRecordPage'");
        target.mMenuReturnRecord = Utils.castView(viewMenuReturnRecord, R.id.llMenuReturnRecord, "field 'mMenuReturnRecord'", LinearLayout.class);
        viewMenuReturnRecord.setOnClickListener(new DebouncingOnClickListener() {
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
    }

    @Override
    public void unbind() {
        // Works on a local copy and clears target first, so any later unbind hits the exception
        // above.
        ReportSkuMenuFragment t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // widgets
        t.mBackBtn = null;
        t.mCloseBtn = null;
        t.mTitleTv = null;

        // content
        t.mMenuContentWv = null;

        // menu
        t.mMenuReportSku = null;
        t.mMenuReplacementRecord = null;
        t.mMenuRefundRecord = null;
        t.mMenuReturnRecord = null;

        // error message
        t.mLoadingRl = null;
        t.mErrorLl = null;
        t.mErrorIv = null;
        t.mErrorMsgTv = null;
        t.mRetryBt = null;

        // Removing the listeners stops the row views from calling back into a fragment whose
        // bindings are gone.
        viewMenuReplacementRecord.setOnClickListener(null);
        viewMenuReplacementRecord = null;
        viewMenuRefundRecord.setOnClickListener(null);
        viewMenuRefundRecord = null;
        viewMenuReturnRecord.setOnClickListener(null);
        viewMenuReturnRecord = null;
    }
}

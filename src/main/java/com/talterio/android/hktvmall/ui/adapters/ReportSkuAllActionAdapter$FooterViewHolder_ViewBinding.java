/*
 * Looks up the footer's eleven LinearLayout views and stores them on the FooterViewHolder. They
 * are an outer footer layout, plus a layout and a block for each of expired, undelivered,
 * cancelled, unabled and reported. unbind nulls all eleven and may run only once. No click
 * handling is wired here, so unlike the other holders there is no listener to detach.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuAllActionAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private ReportSkuAllActionAdapter.FooterViewHolder target;

    /**
     * Each lookup fails at once if its id is missing from source or the view found is not a
     * LinearLayout, so the footer layout must hold all eleven ids.
     */
    public ReportSkuAllActionAdapter$FooterViewHolder_ViewBinding(ReportSkuAllActionAdapter.FooterViewHolder target, View source) {
        this.target = target;

        target.mFooterLL = Utils.findRequiredViewAsType(source, R.id.llFooterLayout, "field 'mFooterLL'", LinearLayout.class);
        target.mExpiredLayout = Utils.findRequiredViewAsType(source, R.id.llExpiredLayout, "field 'mExpiredLayout'", LinearLayout.class);
        target.mUndeliveredLayout = Utils.findRequiredViewAsType(source, R.id.llUndeliveredLayout, "field 'mUndeliveredLayout'", LinearLayout.class);
        target.mCancelledLayout = Utils.findRequiredViewAsType(source, R.id.llCancelledLayout, "field 'mCancelledLayout'", LinearLayout.class);
        // The id llUnableddLayout is spelled differently from llUnabledBlock; each must match the
        // layout resource exactly or binding fails.
        target.mUnabledLayout = Utils.findRequiredViewAsType(source, R.id.llUnableddLayout, "field 'mUnabledLayout'", LinearLayout.class);
        target.mReportedLayout = Utils.findRequiredViewAsType(source, R.id.llReportedLayout, "field 'mReportedLayout'", LinearLayout.class);
        target.mExpiredBlock = Utils.findRequiredViewAsType(source, R.id.llExpiredBlock, "field 'mExpiredBlock'", LinearLayout.class);
        target.mUndeliveredBlock = Utils.findRequiredViewAsType(source, R.id.llUndeliveredBlock, "field 'mUndeliveredBlock'", LinearLayout.class);
        target.mCancelledBlock = Utils.findRequiredViewAsType(source, R.id.llCancelledBlock, "field 'mCancelledBlock'", LinearLayout.class);
        target.mUnabledBlock = Utils.findRequiredViewAsType(source, R.id.llUnabledBlock, "field 'mUnabledBlock'", LinearLayout.class);
        target.mReportedBlock = Utils.findRequiredViewAsType(source, R.id.llReportedBlock, "field 'mReportedBlock'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReportSkuAllActionAdapter.FooterViewHolder target = this.target;
        // A second unbind throws here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the footer views be collected while the holder object itself
        // may still be alive.
        target.mFooterLL = null;
        target.mExpiredLayout = null;
        target.mUndeliveredLayout = null;
        target.mCancelledLayout = null;
        target.mUnabledLayout = null;
        target.mReportedLayout = null;
        target.mExpiredBlock = null;
        target.mUndeliveredBlock = null;
        target.mCancelledBlock = null;
        target.mUnabledBlock = null;
        target.mReportedBlock = null;
    }
}

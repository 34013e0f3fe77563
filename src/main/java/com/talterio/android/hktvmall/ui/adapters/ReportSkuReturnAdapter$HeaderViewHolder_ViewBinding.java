/*
 * Binds the header row holder's title text view from its inflated layout and clears that reference
 * again on unbind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReturnAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private ReportSkuReturnAdapter.HeaderViewHolder target;

    public ReportSkuReturnAdapter$HeaderViewHolder_ViewBinding(ReportSkuReturnAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.recordTitle = Utils.findRequiredViewAsType(source, R.id.tvRecordTitle, "field 'recordTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuReturnAdapter.HeaderViewHolder target = this.target;
        // A second unbind call fails here instead of silently doing nothing, since the first call
        // already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordTitle = null;
    }
}

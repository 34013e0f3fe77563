/*
 * Binds the list row holder's three text views and attaches a click listener on item_view that
 * calls the holder's itemClicked. Unbind reverses both steps, so the holder and the clicked view
 * stop referring to each other.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReturnAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
    private ReportSkuReturnAdapter.ListItemViewHolder target;

    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View itemClickView;

    public ReportSkuReturnAdapter$ListItemViewHolder_ViewBinding(final ReportSkuReturnAdapter.ListItemViewHolder target, View source) {
        this.target = target;

        target.recordNumber = Utils.findRequiredViewAsType(source, R.id.tvRecordNumber, "field 'recordNumber'", TextView.class);
        target.recordDate = Utils.findRequiredViewAsType(source, R.id.tvRecordDate, "field 'recordDate'", TextView.class);
        target.lastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvLastUpdateTime, "field 'lastUpdateTime'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.item_view, "method 'itemClicked'");
        itemClickView = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, so a
        // quick double tap calls itemClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ReportSkuReturnAdapter.ListItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordNumber = null;
        target.recordDate = null;
        target.lastUpdateTime = null;

        // Removing the listener drops the anonymous class's hold on the captured target.
        itemClickView.setOnClickListener(null);
        itemClickView = null;
    }
}

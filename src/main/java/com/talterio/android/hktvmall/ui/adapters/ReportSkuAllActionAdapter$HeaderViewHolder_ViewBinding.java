/*
 * Binds the list header's filter area, select-all selector, sorted store name text and empty-list
 * warning into HeaderViewHolder fields. Taps on the selector are sent to selectAll. Construct once
 * per inflated header; unbind reverses both the field assignments and the listener, and may be
 * called only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuAllActionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private ReportSkuAllActionAdapter.HeaderViewHolder target;

    /**
     * Holds the selector view so unbind can remove its listener after target has been cleared.
     */
    private View selectAllView;

    public ReportSkuAllActionAdapter$HeaderViewHolder_ViewBinding(final ReportSkuAllActionAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.mLayout = Utils.findRequiredViewAsType(source, R.id.llFilterArea, "field 'mLayout'", LinearLayout.class);
        // The selector view serves as both mAllCheckBox and the click source, so a single lookup
        // feeds both.
        View view = Utils.findRequiredView(source, R.id.tvSelector, "field 'mAllCheckBox' and method 'selectAll'");
        target.mAllCheckBox = Utils.castView(view, R.id.tvSelector, "field 'mAllCheckBox'", TextView.class);
        selectAllView = view;
        // The debouncing listener drops a tap that arrives before the previous tap's debounce has
        // reset, so selectAll is not run twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAll();
            }
        });
        target.mSortedStoreNameText = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'mSortedStoreNameText'", TextView.class);
        target.mNothingItemWarn = Utils.findRequiredViewAsType(source, R.id.tvNothingItemWarn, "field 'mNothingItemWarn'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuAllActionAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
        target.mAllCheckBox = null;
        target.mSortedStoreNameText = null;
        target.mNothingItemWarn = null;

        // Detaching the listener releases the captured target reference held by the anonymous
        // listener.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}

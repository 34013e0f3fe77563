/*
 * Binds the child bundle SKU row's name, cell, action area and selector views into the holder's
 * fields, and sends taps on the action area to the holder's selectChildReportProduct method. The
 * constructor must run once against the row's inflated view before the holder reads those fields;
 * unbind then clears the fields and the click listener, and a second unbind call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuAllActionAdapter$ChildBundleSkuViewHolder_ViewBinding implements Unbinder {
    private ReportSkuAllActionAdapter.ChildBundleSkuViewHolder target;

    /**
     * Kept so unbind can still reach the clickable view and detach its listener after the holder's
     * fields are nulled.
     */
    private View productActionView;

    public ReportSkuAllActionAdapter$ChildBundleSkuViewHolder_ViewBinding(final ReportSkuAllActionAdapter.ChildBundleSkuViewHolder target, View source) {
        this.target = target;

        target.mProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'mProductName'", TextView.class);
        target.mProductCell = Utils.findRequiredViewAsType(source, R.id.llProductCell, "field 'mProductCell'", LinearLayout.class);
        // One view both fills mProductAction and receives the click listener, so it is looked up
        // once and then cast rather than found twice.
        View view = Utils.findRequiredView(source, R.id.llProductAction, "field 'mProductAction' and method 'selectChildReportProduct'");
        target.mProductAction = Utils.castView(view, R.id.llProductAction, "field 'mProductAction'", LinearLayout.class);
        productActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectChildReportProduct();
            }
        });
        target.mSelector = Utils.findRequiredViewAsType(source, R.id.tvSelector, "field 'mSelector'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuAllActionAdapter.ChildBundleSkuViewHolder target = this.target;
        // Clearing target before the fields means a repeated unbind fails loudly instead of
        // nulling an already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductName = null;
        target.mProductCell = null;
        target.mProductAction = null;
        target.mSelector = null;

        // Removing the listener drops the anonymous listener's reference to the holder, so the
        // holder is no longer reachable through the view.
        productActionView.setOnClickListener(null);
        productActionView = null;
    }
}

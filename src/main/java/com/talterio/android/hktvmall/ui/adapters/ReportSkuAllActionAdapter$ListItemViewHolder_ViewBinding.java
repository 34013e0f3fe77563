/*
 * Wires the report SKU list item's delivery time, quantity, image, name, cell, action area and
 * selector views into ListItemViewHolder fields, and sends taps on the action area to
 * selectReportProduct. It uses the same ids tvProductName, llProductCell, llProductAction and
 * tvSelector as the child bundle row binding, plus the three extra views. Construct once per
 * inflated item and unbind once afterwards; a second unbind throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuAllActionAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
    private ReportSkuAllActionAdapter.ListItemViewHolder target;

    /**
     * Retained separately from target so the listener can be removed after the holder's fields are
     * nulled.
     */
    private View productActionView;

    /**
     * Every required lookup throws if its id is absent or the view has another type, so a layout
     * missing any of these seven ids cannot be bound.
     */
    public ReportSkuAllActionAdapter$ListItemViewHolder_ViewBinding(final ReportSkuAllActionAdapter.ListItemViewHolder target, View source) {
        this.target = target;

        target.mAllListDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tvBatchDeliveryDateTime, "field 'mAllListDeliveryTime'", TextView.class);
        target.mAllListSkuQuantity = Utils.findRequiredViewAsType(source, R.id.tvReportProductQuantity, "field 'mAllListSkuQuantity'", TextView.class);
        target.mProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'mProductImage'", ImageView.class);
        target.mProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'mProductName'", TextView.class);
        target.mProductCell = Utils.findRequiredViewAsType(source, R.id.llProductCell, "field 'mProductCell'", LinearLayout.class);
        // The action area is found once and reused, both for the mProductAction field and as the
        // click source.
        View view = Utils.findRequiredView(source, R.id.llProductAction, "field 'mProductAction' and method 'selectReportProduct'");
        target.mProductAction = Utils.castView(view, R.id.llProductAction, "field 'mProductAction'", LinearLayout.class);
        productActionView = view;
        // Debouncing keeps a rapid double tap from calling selectReportProduct twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectReportProduct();
            }
        });
        target.mSelector = Utils.findRequiredViewAsType(source, R.id.tvSelector, "field 'mSelector'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuAllActionAdapter.ListItemViewHolder target = this.target;
        // Guarding on target makes unbind single-use, since it is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAllListDeliveryTime = null;
        target.mAllListSkuQuantity = null;
        target.mProductImage = null;
        target.mProductName = null;
        target.mProductCell = null;
        target.mProductAction = null;
        target.mSelector = null;

        // Without this, the view would keep the listener and through it the holder after unbind.
        productActionView.setOnClickListener(null);
        productActionView = null;
    }
}

/*
 * Binds the view fields of a sub-entry row holder to views found by id in a given root view, and
 * clears them again. The constructor fills all eleven fields from `source`. A required lookup that
 * finds no matching view makes ButterKnife throw, so the layout must contain every id. `unbind`
 * nulls the same fields and may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LegacyOrderWithBatchesAdapter$SubEntryViewHolder_ViewBinding implements Unbinder {

    private LegacyOrderWithBatchesAdapter.SubEntryViewHolder target;

    /**
     * Each lookup's description string names the field in ButterKnife's error message, so a
     * missing or wrongly typed view is reported against the field that needed it.
     */
    public LegacyOrderWithBatchesAdapter$SubEntryViewHolder_ViewBinding(LegacyOrderWithBatchesAdapter.SubEntryViewHolder target, View source) {
        this.target = target;

        target.nameRow = Utils.findRequiredView(source, R.id.rowName, "field 'nameRow'");
        target.bundleIndexText = Utils.findRequiredViewAsType(source, R.id.tvBundleIndexName, "field 'bundleIndexText'", HKTVTextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameText'", HKTVTextView.class);
        target.deliveryRow = Utils.findRequiredView(source, R.id.rowDelivery, "field 'deliveryRow'");
        target.deliveryText = Utils.findRequiredViewAsType(source, R.id.tvDelivery, "field 'deliveryText'", HKTVTextView.class);
        target.statusRow = Utils.findRequiredView(source, R.id.rowStatus, "field 'statusRow'");
        target.statusText = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'statusText'", HKTVTextView.class);
        target.statusDateRow = Utils.findRequiredView(source, R.id.rowStatusDate, "field 'statusDateRow'");
        target.statusDateText = Utils.findRequiredViewAsType(source, R.id.tvStatusDate, "field 'statusDateText'", HKTVTextView.class);
        target.returnRow = Utils.findRequiredView(source, R.id.rowReturn, "field 'returnRow'");
        target.returnText = Utils.findRequiredViewAsType(source, R.id.tvReturn, "field 'returnText'", HKTVTextView.class);
    }

    public void unbind() {
        LegacyOrderWithBatchesAdapter.SubEntryViewHolder target = this.target;
        // Clearing `this.target` before nulling the fields means a second `unbind` call hits this
        // check and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameRow = null;
        target.bundleIndexText = null;
        target.nameText = null;
        target.deliveryRow = null;
        target.deliveryText = null;
        target.statusRow = null;
        target.statusText = null;
        target.statusDateRow = null;
        target.statusDateText = null;
        target.returnRow = null;
        target.returnText = null;
    }
}

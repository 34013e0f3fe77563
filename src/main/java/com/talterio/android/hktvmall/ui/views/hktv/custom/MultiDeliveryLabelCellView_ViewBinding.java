/*
 * Binds MultiDeliveryLabelCellView's label container and name text to views found by id under a
 * source view, and nulls those fields on unbind. The one-argument constructor uses the target as
 * its own source, and unbind may run only once before it throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MultiDeliveryLabelCellView_ViewBinding implements Unbinder {
    private MultiDeliveryLabelCellView target;

    public MultiDeliveryLabelCellView_ViewBinding(MultiDeliveryLabelCellView target) {
        this(target, target);
    }

    public MultiDeliveryLabelCellView_ViewBinding(MultiDeliveryLabelCellView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, so the
        // layout must contain both ids.
        target.llDeliveryLabelInfo = Utils.findRequiredViewAsType(source, R.id.llDeliveryLabelInfo, "field 'llDeliveryLabelInfo'", LinearLayout.class);
        target.tvDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvDeliveryLabelName, "field 'tvDeliveryLabelName'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiDeliveryLabelCellView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDeliveryLabelInfo = null;
        target.tvDeliveryLabelName = null;
    }
}

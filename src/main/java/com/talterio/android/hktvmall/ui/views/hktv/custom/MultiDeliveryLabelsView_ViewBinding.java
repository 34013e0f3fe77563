/*
 * Binds MultiDeliveryLabelsView's cell block and flow layout to views looked up by id under a
 * source view, and nulls them on unbind. Passing only the target makes the view its own source.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;

public class MultiDeliveryLabelsView_ViewBinding implements Unbinder {
    private MultiDeliveryLabelsView target;

    public MultiDeliveryLabelsView_ViewBinding(MultiDeliveryLabelsView target) {
        this(target, target);
    }

    public MultiDeliveryLabelsView_ViewBinding(MultiDeliveryLabelsView target, View source) {
        this.target = target;

        // Both ids are required. A missing id or a view of another type makes the lookup fail at
        // bind time instead of leaving a null field.
        target.llMultiDeliveryLabelCellBlock = Utils.findRequiredViewAsType(source, R.id.llMultiDeliveryLabelCellBlock, "field 'llMultiDeliveryLabelCellBlock'", LinearLayout.class);
        target.mMultiDeliveryLabelHorizontalFlowLayout = Utils.findRequiredViewAsType(source, R.id.delivery_label_horizontal_flowlayout, "field 'mMultiDeliveryLabelHorizontalFlowLayout'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        MultiDeliveryLabelsView target = this.target;
        // unbind may run once. A second call throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMultiDeliveryLabelCellBlock = null;
        target.mMultiDeliveryLabelHorizontalFlowLayout = null;
    }
}

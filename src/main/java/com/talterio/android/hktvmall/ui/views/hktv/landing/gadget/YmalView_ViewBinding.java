/*
 * Extends the base YMAL binding with one more field. The base binds the inherited fields first,
 * then this binds the dash line view. unbind clears that field before the base clears its own.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.view.View;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.landing.general.GeneralYmalView_ViewBinding;

public class YmalView_ViewBinding extends GeneralYmalView_ViewBinding {
    private YmalView target;

    public YmalView_ViewBinding(YmalView target) {
        this(target, target);
    }

    public YmalView_ViewBinding(YmalView target, View source) {
        // Base fields are bound before this class's own field.
        super(target, source);
        this.target = target;

        // A plain View lookup, with no type cast; it fails when the id is missing.
        target.mDashLineV = Utils.findRequiredView(source, R.id.dash_line_view, "field 'mDashLineV'");
    }

    @Override
    public void unbind() {
        YmalView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDashLineV = null;

        // A second unbind throws above before it reaches the base class.
        super.unbind();
    }
}

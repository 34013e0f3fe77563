package com.talterio.android.hktvmall.ui.views.apmem;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The apmem flow layout under the name the layouts and screens use: children are laid out in rows
 * and wrap to a new row when the width runs out.
 */
public class FlowLayout extends org.apmem.tools.layouts.FlowLayout {

    /**
     * The constructors pass straight to the library class, so inflating from XML and applying
     * styles work as in the parent.
     */
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}

/*
 * Builds a bare ImageButton from a Context, leaving every setting to the code that receives it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import android.content.Context
import android.widget.ImageButton

/**
 * Creates a new ImageButton for each call, bound to the given context, with no styling or
 * listeners.
 */
internal object ProductBriefCardAddToCartButtonFactory : Function1<Context, ImageButton> {
    /**
     * The button takes its default style from the given context's theme.
     */
    override fun invoke(context: Context): ImageButton =
        ImageButton(context)
}

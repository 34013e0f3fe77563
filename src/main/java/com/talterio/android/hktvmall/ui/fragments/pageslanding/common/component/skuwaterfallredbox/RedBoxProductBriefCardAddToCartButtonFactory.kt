package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import android.content.Context
import android.widget.ImageButton

/**
 * Creates the add to cart button view of the card.
 */
internal object RedBoxProductBriefCardAddToCartButtonFactory : (Context) -> ImageButton {
    /**
     * Returns a fresh button for each call, never a shared instance.
     */
    override fun invoke(context: Context): ImageButton {
        // Styling and click handling are applied afterwards by the binding callback.
        return ImageButton(context)
    }
}

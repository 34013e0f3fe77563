/*
 * Creates the native ImageButton used for a cell's add-to-cart action and passes it to the cart
 * helper through setLayout, so the helper drives that button. Each call makes a new button and
 * hands the same helper to it.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

/**
 * Builds the square add-to-cart button for one grid cell, with the size given in pixels.
 */
internal class SearchResultGridAddCartButtonFactory(
    private val sizePx: Int,
    private val addCartButtonHelper: AddCartButtonHelper,
    private val gaPingListName: String,
    private val addToCartListener: AddCartButtonHelper.Listener?,
) : (Context) -> ImageButton {
    override fun invoke(context: Context): ImageButton {
        return ImageButton(context).apply {
            // Width and height both take sizePx, so a change to one side must also go to the
            // other.
            layoutParams = ViewGroup.LayoutParams(sizePx, sizePx)
            // Zero padding lets the image use the full sizePx square.
            setPadding(0, 0, 0, 0)
            // FIT_CENTER scales the image to fit inside the square while keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The background is cleared so that only the drawable shows inside the square, with no
            // padding around it.
            background = null
            addCartButtonHelper.run {
                setPingListName(gaPingListName)
                // The helper is bound to this button, so its ping list name has to be set before
                // the layout.
                setLayout(this@apply, null, null, true)
                // With a null listener the helper keeps the listener it already had.
                addToCartListener?.let { setListener(it) }
            }
        }
    }
}

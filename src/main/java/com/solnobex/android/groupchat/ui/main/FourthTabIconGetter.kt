/*
 * Stateless function object that returns the icon ImageView of the binding's header section,
 * resolved on each call.
 */
package com.solnobex.android.groupchat.ui.main

import android.widget.ImageView
import app.ui.binding.DetailScreenBinding3

internal object FourthTabIconGetter : (DetailScreenBinding3) -> ImageView {
    override fun invoke(binding: DetailScreenBinding3): ImageView = binding.headerBinding.iconImage
}

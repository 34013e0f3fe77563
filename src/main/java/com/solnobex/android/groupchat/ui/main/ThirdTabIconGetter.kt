/*
 * Stateless function object that returns the icon ImageView of the binding's section part,
 * resolved on each call.
 */
package com.solnobex.android.groupchat.ui.main

import android.widget.ImageView
import app.ui.binding.DetailScreenBinding3

internal object ThirdTabIconGetter : (DetailScreenBinding3) -> ImageView {
    override fun invoke(binding: DetailScreenBinding3): ImageView = binding.sectionBinding.iconImage
}

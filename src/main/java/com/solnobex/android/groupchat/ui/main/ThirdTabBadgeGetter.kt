/*
 * Stateless function object that returns the subtitle TextView of the binding's section part,
 * resolved on each call.
 */
package com.solnobex.android.groupchat.ui.main

import android.widget.TextView
import app.ui.binding.DetailScreenBinding3

internal object ThirdTabBadgeGetter : (DetailScreenBinding3) -> TextView {
    override fun invoke(binding: DetailScreenBinding3): TextView = binding.sectionBinding.subtitleText
}

/*
 * Stateless function object that returns the title TextView of the binding's footer section,
 * resolved on each call.
 */
package com.solnobex.android.groupchat.ui.main

import android.widget.TextView
import app.ui.binding.DetailScreenBinding3

internal object FirstTabTitleGetter : (DetailScreenBinding3) -> TextView {
    override fun invoke(binding: DetailScreenBinding3): TextView = binding.footerBinding.titleText
}

/*
 * A single shared click handler that ignores the clicked view and tells the navigator that explore
 * was clicked.
 */
package com.solnobex.android.groupchat.ui.explore

import android.view.View
import com.solnobex.android.groupchat.utils.FragmentNavigator

internal object ExploreFragmentClickNoOp : (View) -> Unit {
    override fun invoke(view: View) {
        FragmentNavigator.onExploreClicked()
    }
}

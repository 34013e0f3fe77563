/*
 * Ignores which view was clicked and just reports an info-view click to FragmentNavigator.
 */
package com.solnobex.android.groupchat.ui.chat.chatroominfo

import android.view.View
import com.solnobex.android.groupchat.utils.FragmentNavigator

internal object ViewClickHandler : (View) -> Unit {
    override fun invoke(v: View) {
        FragmentNavigator.onInfoViewClicked()
    }
}

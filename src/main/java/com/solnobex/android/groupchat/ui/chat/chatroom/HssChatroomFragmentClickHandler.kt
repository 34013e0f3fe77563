/*
 * Click handler that ignores the clicked view and calls FragmentNavigator.navigate().
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View
import com.solnobex.android.groupchat.utils.FragmentNavigator

internal object HssChatroomFragmentClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        FragmentNavigator.navigate()
    }
}

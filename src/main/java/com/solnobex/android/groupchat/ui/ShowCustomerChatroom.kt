/*
 * Shows a chatroom fragment in a container with one fragment transaction, adding it first when it
 * is not yet attached, then reports it to FragmentNavigator.
 */
package com.solnobex.android.groupchat.ui

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class ShowCustomerChatroom(
    private val fragmentManager: FragmentManager,
    private val fragment: Fragment,
    private val containerId: Int,
) : () -> Unit {
    override fun invoke() {
        try {
            val transaction = fragmentManager.beginTransaction()
            // A fragment that is already added is only shown, since adding it a second time
            // throws.
            if (!fragment.isAdded) {
                transaction.add(containerId, fragment, CustomerChatroomFragment::class.java.simpleName)
            }
            // The back stack entry is named by the fragment's runtime class, while the add tag is
            // always CustomerChatroomFragment, so a back press reverses this transaction.
            transaction.addToBackStack(fragment.javaClass.simpleName)
                .show(fragment)
                .commit()
            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

/*
 * Wraps a fragment transaction as a no-argument function: it adds the fragment only if it is not
 * yet added, then pushes a back-stack entry, shows the fragment and marks it visible. Failures are
 * logged, not thrown.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class AddOrShowFragmentAction(
    private val fragmentManager: FragmentManager,
    private val fragment: Fragment,
    private val containerId: Int,
) : () -> Unit {
    override fun invoke() {
        try {
            val tx = fragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                // The tag is always GroupChatroomFragment's name, whatever the fragment's type.
                tx.add(containerId, fragment, GroupChatroomFragment::class.java.simpleName)
            }
            tx.addToBackStack(fragment::class.java.simpleName)
                .show(fragment)
                .commit()
            FragmentNavigator.markVisible(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }

}

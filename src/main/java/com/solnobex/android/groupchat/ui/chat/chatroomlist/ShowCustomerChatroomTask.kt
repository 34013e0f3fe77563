/*
 * When invoked, this task shows the given chatroom fragment in the container, pushes the
 * transaction onto the back stack and records the fragment as current in FragmentNavigator. Any
 * exception is logged and swallowed.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.util.Log
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class ShowCustomerChatroomTask(
    private val fm: FragmentManager,
    private val fragment: Fragment,
    @IdRes private val containerId: Int
) : () -> Unit {
    override fun invoke() {
        try {
            val ft = fm.beginTransaction()
            // Adding a fragment that is already attached throws, so an existing instance is only
            // shown again.
            if (!fragment.isAdded) {
                ft.add(containerId, fragment, CustomerChatroomFragment::class.java.simpleName)
            }
            ft.addToBackStack(fragment.javaClass.simpleName)
                .show(fragment)
                .commit()

            // This line is reached only if building and committing the transaction did not throw.
            FragmentNavigator.setCurrentFragment(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

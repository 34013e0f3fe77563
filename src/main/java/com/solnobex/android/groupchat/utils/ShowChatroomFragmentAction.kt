/*
 * Action that puts the given fragment on screen in containerId. It adds the fragment only when it
 * is not yet added, then records a back stack entry, shows it, commits, and notifies
 * FragmentNavigator. Exceptions are only logged.
 */
package com.solnobex.android.groupchat.utils

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment

class ShowChatroomFragmentAction(private val fragmentManager: FragmentManager, private val fragment: Fragment, val containerId: Int) : () -> Unit {

    override fun invoke() {
        showFragment()
    }

    private fun showFragment() {
        try {
            val transaction = fragmentManager.beginTransaction()
            // The tag is always CustomerChatroomFragment's simple name, while the back stack entry
            // uses the fragment's runtime class name.
            if (!fragment.isAdded) {
                transaction.add(
                    containerId, fragment, CustomerChatroomFragment::class.java.simpleName
                )
            }
            // commit() runs asynchronously, so FragmentNavigator is told before the transaction
            // has executed.
            transaction.addToBackStack(fragment::class.java.simpleName).show(fragment).commit()

            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

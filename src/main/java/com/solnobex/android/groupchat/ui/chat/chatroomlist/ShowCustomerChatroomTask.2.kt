package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

/**
 * Task that shows a customer chatroom fragment, adding it first if needed.
 */
class ShowCustomerChatroomTask(
    private val fragmentManager: FragmentManager,
    private val fragment: Fragment,
    private val containerId: Int
) : () -> Unit {

    override fun invoke() {
        try {
            val transaction = fragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                transaction.add(
                    containerId,
                    fragment,
                    CustomerChatroomFragment::class.java.simpleName
                )
            }
            transaction.addToBackStack(fragment.javaClass.simpleName)
                .show(fragment)
                .commit()

            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e(
                "FragmentUtils",
                "Error executeAddOrShowFragment",
                e
            )
        }
    }
}

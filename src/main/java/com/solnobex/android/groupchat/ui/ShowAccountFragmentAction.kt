/*
 * Wraps one fragment transaction in a no-argument function object so it can be handed around and
 * run later. On invoke it adds the fragment to the container if it is not attached yet, records a
 * back-stack entry, shows it and commits. It then marks the fragment as current in
 * FragmentNavigator.
 */
package com.solnobex.android.groupchat.ui

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.account.AccountFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class ShowAccountFragmentAction(
    private val fragmentManager: FragmentManager,
    private val fragment: Fragment,
    private val containerId: Int
) : () -> Unit {

    override fun invoke() {
        try {
            fragmentManager.beginTransaction()
                .apply {

                    // An already attached fragment is only shown, so a second copy never lands in
                    // the container; the tag is AccountFragment's simple name whatever fragment
                    // was passed in.
                    if (!fragment.isAdded) {
                        add(containerId, fragment, AccountFragment::class.java.simpleName)
                    }
                }
                .addToBackStack(fragment.javaClass.simpleName)
                .show(fragment)
                .commit()

            FragmentNavigator.setCurrentFragment(fragment)
        } catch (e: Exception) {
            // A failure anywhere in the chain is logged and swallowed, and the navigator update
            // above is skipped.
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

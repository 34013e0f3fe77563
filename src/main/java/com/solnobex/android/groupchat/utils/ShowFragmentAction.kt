/*
 * Action that shows the given fragment in containerId. It adds the fragment only if it is not
 * already attached, then pushes a back stack entry, shows it and commits. It notifies
 * FragmentNavigator afterwards.
 */
package com.solnobex.android.groupchat.utils

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.main.MainFragment

class ShowFragmentAction(private val fragmentManager: FragmentManager, private val fragment: Fragment, val containerId: Int) : () -> Unit {

    override fun invoke() {
        showFragment()
    }

    private fun showFragment() {
        try {
            val transaction = fragmentManager.beginTransaction()
            // The tag is always MainFragment's simple name, whatever class the fragment actually
            // has.
            if (!fragment.isAdded) {
                transaction.add(containerId, fragment, MainFragment::class.java.simpleName)
            }
            // show() also reveals a fragment that is already added but was hidden.
            transaction.addToBackStack(fragment::class.java.simpleName).show(fragment).commit()

            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

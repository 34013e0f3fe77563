/*
 * Action that displays the given fragment in containerId: it adds the fragment when it is not yet
 * added, then pushes a back stack entry named after its runtime class.
 */
package com.solnobex.android.groupchat.utils

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.OpenSplashFragment

class ShowSplashFragmentAction(private val fragmentManager: FragmentManager, private val fragment: Fragment, val containerId: Int) : () -> Unit {

    override fun invoke() {
        showFragment()
    }

    private fun showFragment() {
        try {
            val transaction = fragmentManager.beginTransaction()
            // The tag comes from OpenSplashFragment regardless of the passed fragment's class, so
            // a later lookup by that tag finds this instance.
            if (!fragment.isAdded) {
                transaction.add(
                    containerId, fragment, OpenSplashFragment::class.java.simpleName
                )
            }
            transaction.addToBackStack(fragment::class.java.simpleName).show(fragment).commit()

            // This runs after the asynchronous commit is only scheduled. An exception from any
            // step skips it and is just logged.
            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }

}

/*
 * Attaches the fragment to the container when it is not yet added, then shows it. Both steps
 * happen in one transaction recorded on the back stack, so back reverses them. FragmentNavigator
 * is notified afterwards, and any exception is logged rather than rethrown.
 */
package app.resources

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.share.ShareContainerFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class ShowFragmentOrAddAction(private val fragmentManager: FragmentManager,
                              private val fragment: Fragment,
                              private val containerId: Int
) : () -> Unit {
    override fun invoke() {
        try {
            val ft = fragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                ft.add(containerId, fragment, ShareContainerFragment::class.java.simpleName)
            }
            // The back-stack entry is named after the fragment's runtime class. commit is
            // asynchronous, so the notification below precedes the actual show.
            ft.addToBackStack(fragment.javaClass.simpleName).show(fragment).commit()
            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

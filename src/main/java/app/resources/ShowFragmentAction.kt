/*
 * Adds the fragment to the container if it is not attached, then shows it in one back-stack
 * transaction and reports it to FragmentNavigator. Any exception is logged instead of thrown,
 * including commit failing after state is saved.
 */
package app.resources

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.share.ShareContainerFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class ShowFragmentAction(private val fragmentManager: FragmentManager,
                         private val fragment: Fragment, private val containerId: Int
) : () -> Unit {
    override fun invoke() {
        try {
            val ft = fragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                // The tag is the ShareContainerFragment class name whatever fragment type is
                // passed.
                ft.add(containerId, fragment, ShareContainerFragment::class.java.simpleName)
            }
            ft.addToBackStack(fragment.javaClass.simpleName).show(fragment).commit()
            // commit only schedules the transaction, so this runs before the fragment is actually
            // shown.
            FragmentNavigator.onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }
}

/*
 * Waits for the next fragment view to be created and, once it belongs to MainFragment, sends the
 * stored deeplink to DeeplinkHandler, using an empty Bundle when none was given. Hss and
 * HssChatroom deeplinks navigate at once. Other deeplinks wait for loadingState to report true.
 * Views of other fragments are ignored, and the callback stays registered until a MainFragment
 * view appears.
 */
package com.solnobex.android.groupchat.utils

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.main.MainFragment
import com.solnobex.android.groupchat.utils.DeeplinkEnum

class FragmentLifecycleCallback(val deeplink: DeeplinkEnum, val bundle: Bundle?) :
    FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        if (f is MainFragment) {
            // Hss deeplinks navigate at once, and this branch then unregisters, so later
            // MainFragment views do not navigate again.
            if (deeplink == DeeplinkEnum.Hss || deeplink == DeeplinkEnum.HssChatroom) {
                DeeplinkHandler.navigateDeeplink(deeplink, bundle ?: Bundle())
                fm.unregisterFragmentLifecycleCallbacks(this)
            } else {
                // The observer is bound to the view's lifecycle, so it outlives the unregistration
                // below and can navigate on each true value while this view exists.
                f.loadingState.observe(f.viewLifecycleOwner) {
                    if (it) {
                        DeeplinkHandler.navigateDeeplink(deeplink, bundle ?: Bundle())
                    }
                }
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }
}

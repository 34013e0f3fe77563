/*
 * Disposable effect body for the bottom navigation bar. It subscribes to two app-wide event buses,
 * to the menubar container's visibility and to the content container's fragment manager, then
 * returns a result that removes every subscription. Events from both buses reach the view model as
 * AppUiAction.onReceivedEvent actions. Menubar visibility is copied into showBottomBarDelegate,
 * and back-stack changes plus fragment start and stop recompute enableEdgeToEdgePaddingDelegate
 * from the topmost content fragment. Both state holders belong to the caller and are only written
 * here, and each listener is a local captured by the returned result, which is the only holder
 * able to detach it.
 */
package com.talterio.android.hktvmall.ui.compose

import android.app.Fragment
import android.app.FragmentManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvlib.main.HKTVLibEvent
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.ContainerVisibilityChangedListener
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.AppUiAction
import com.talterio.android.hktvmall.ui.viewmodel.AppViewModel

/**
 * Effect that wires app events, bar visibility and edge-to-edge padding state, and undoes all of
 * it on dispose.
 */
internal class BottomNavBarListenersEffect(
    private val appViewModel: AppViewModel,
    private val showBottomBarDelegate: MutableState<Boolean>,
    private val enableEdgeToEdgePaddingDelegate: MutableState<Boolean>
): Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Each call builds new listener instances, so a restarted effect registers fresh objects and
     * depends on the previous result's dispose to remove the old ones.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Kept in a local so the very same instance can be handed to removeListener on dispose.
        val listener = HKTVmallEvent.Listener { event ->
            appViewModel.onAction(AppUiAction.onReceivedEvent(event))
        }
        // App event ids forwarded to the view model
        HKTVmallEvent.getInstance().addListener(listener,
            intArrayOf(HKTVmallEvent.CART_CHANGE, HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE, HKTVmallEvent.UPDATE_CART_BADGE, HKTVmallEvent.APP_HIDE_ADD_ORDER, HKTVmallEvent.APP_SHOW_ADD_ORDER, HKTVmallEvent.APP_NOTICE_STICKY_BUTTON, HKTVmallEvent.APP_HIDE_STICY_BUTTON, HKTVmallEvent.UPDATE_DYNAMIC_OVERLAY_BUTTON, HKTVmallEvent.APP_HIDE_DYNAMIC_STICKY_BUTTON, HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE, HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE, HKTVmallEvent.APP_HKTVPAY_TRIGGER, HKTVmallEvent.APP_OPEN_EXPLORE_HUB, HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER))

        // Library events 102 and 103 follow the same route to the view model as the app events
        // above.
        val libEventListener = HKTVLibEvent.Listener { appViewModel.onAction(AppUiAction.onReceivedEvent(it)) }
        HKTVLibEvent.getInstance().addListener(
            libEventListener,
            102,
            103
        )

        val visibleChangedListener = ContainerVisibilityChangedListener { container, visible ->
            showBottomBarDelegate.value = visible
        }
        // Bar visibility follows the menubar container, so showBottomBarDelegate mirrors it.
        ContainerUtils.S_MENUBAR_CONTAINER.addContainerVisibilityChangedListener(visibleChangedListener)
        // After any back-stack change, padding is enabled only when the topmost content fragment
        // is a ComposeEdgeToEdgeFragment.
        val stackListener: FragmentManager.OnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
            // The container is read when the event fires, not when the listener was made, and may
            // be null here.
            val topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER)
            if (topmostFragment != null) {
                // Example: a ComposeEdgeToEdgeFragment on top gives true, and any other fragment
                // type on top gives false.
                enableEdgeToEdgePaddingDelegate.value = topmostFragment is ComposeEdgeToEdgeFragment
            } else {
                // No fragment on top means no edge-to-edge padding.
                enableEdgeToEdgePaddingDelegate.value = false
            }
        }
        // If the content container or its fragment manager is null, this listener is never
        // attached.
        ContainerUtils.S_CONTENT_CONTAINER?.fragmentManager?.addOnBackStackChangedListener(stackListener)
        // Fragment start and stop recheck the topmost fragment, catching changes a back-stack
        // event alone may not report.
        val fragmentListener = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                // The started fragment f itself is not inspected; the check only asks which
                // fragment is now on top, as the back-stack listener does.
                super.onFragmentStarted(fm, f)
                val topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER)
                if (topmostFragment != null) {
                    enableEdgeToEdgePaddingDelegate.value = topmostFragment is ComposeEdgeToEdgeFragment
                } else {
                    enableEdgeToEdgePaddingDelegate.value = false
                }
            }

            // A stopped fragment can expose another one underneath, so the padding flag is
            // recomputed here as well.
            override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                super.onFragmentStopped(fm, f)
                val topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER)
                if (topmostFragment != null) {
                    enableEdgeToEdgePaddingDelegate.value = topmostFragment is ComposeEdgeToEdgeFragment
                } else {
                    enableEdgeToEdgePaddingDelegate.value = false
                }
            }
        }
        // False means only fragments of this manager are watched, not nested child fragments.
        ContainerUtils.S_CONTENT_CONTAINER?.fragmentManager?.registerFragmentLifecycleCallbacks(fragmentListener, false)
        
        // DisposableEffect calls dispose when the effect leaves composition or its keys change.
        return object: DisposableEffectResult {
            override fun dispose() {
                // Every listener added above is removed here, so none outlives the effect.
                HKTVLibEvent.getInstance().removeListener(libEventListener)
                HKTVmallEvent.getInstance().removeListener(listener)
                // After this, visibility changes no longer reach showBottomBarDelegate, which
                // keeps its last value.
                ContainerUtils.S_MENUBAR_CONTAINER.removeContainerVisibilityChangedListener(visibleChangedListener)
                // The container is looked up again at dispose time, so removal reaches only the
                // manager current at that moment.
                ContainerUtils.S_CONTENT_CONTAINER?.fragmentManager?.removeOnBackStackChangedListener(stackListener)
                ContainerUtils.S_CONTENT_CONTAINER?.fragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentListener)
            }
        }
    }
}

package app.systembars

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.base.SystemBarsStyle
import com.solnobex.android.groupchat.utils.EdgeToEdgeHelper
import app.chat.ui.EdgeToEdgeContainer
import java.lang.ref.WeakReference

/**
 * SystemBars Color Management System
 *
 * This manager uses Fragment Backstack ID as key for color state management.
 * Each fragment's color is stored by its ID in the backstack.
 * Colors are recorded when fragments are resumed and restored when shown again.
 *
 * Architecture:
 * - Thread-safe with explicit synchronization
 * - Activity-scoped with WeakReference for robustness
 */
object SystemBarsColorManager {

    // Data class to hold system bar colors
    data class SystemBarsColorState(
        val statusBarColor: Int,
        val navigationBarColor: Int?,
        val useLightIcons: Boolean
    )

    private var activityRef: WeakReference<FragmentActivity>? = null
    private var currentState: SystemBarsColorState? = null
    private var fragmentCallback: FragmentManager.FragmentLifecycleCallbacks? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    private val lock = Any()

    // Color state mapped by BackStackEntry ID
    // Entries are removed in onBackStackChanged
    private val colorStateMap = mutableMapOf<Int, SystemBarsColorState>()


    /**
     * Register the activity for color management
     * 
     * Features:
     * - Cleans up previous registration of another Activity
     * - Thread-safe with explicit synchronization
     * - Prevents duplicate registration of same Activity
     * 
     * @param activity The host activity
     */
    fun register(activity: FragmentActivity) {
        synchronized(lock) {
            // Guard against duplicate registration of the same Activity
            if (activityRef?.get() == activity && fragmentCallback != null) {
                log("Activity already registered: ${activity::class.simpleName}")
                return
            }

            // Clean up any previous registration
            if (activityRef?.get() != null) {
                log("Cleaning up previous Activity registration")
                // Any earlier Activity is detached first so its fragment manager stops calling
                // into this manager; the color map is kept across the switch.
                unregister()
            }

            log("Registering Activity: ${activity::class.simpleName}")
            this.activityRef = WeakReference(activity)

            // Create and register fragment lifecycle callback
            // Note: isRecursive = true ensures we catch all fragment lifecycle events
            val callback = FragmentColorCallback(activity)
            // Recursive registration also reports resumes of child fragments, but those only get
            // color state if their tag names a backstack entry.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callback, true)
            fragmentCallback = callback

            // Register backstack listener for syncing color state with backstack
            // This ensures colorStateMap stays in sync when fragments are added/removed from backstack
            val backStackChangedListener = FragmentManager.OnBackStackChangedListener {
                // The listener holds a strong reference to the activity, so it must be removed in
                // unregister to let the activity be collected.
                onBackStackChanged(activity)
            }
            activity.supportFragmentManager.addOnBackStackChangedListener(backStackChangedListener)
            this.backStackListener = backStackChangedListener

            log("Registration completed successfully")
        }
    }

    /**
     * Whether an Activity and its fragment callback are currently registered
     */
    fun isRegistered(): Boolean {
        synchronized(lock) {
            return activityRef?.get() != null && fragmentCallback != null
        }
    }

    /**
     * Unregister and clean up listeners
     * 
     * Thread-safe with explicit synchronization and idempotent (can be called multiple times safely)
     */
    fun unregister() {
        synchronized(lock) {
            // A cleared weak reference skips listener removal, yet the references below are still
            // reset so register can start fresh.
            var activity = activityRef?.get()
            if (activity != null) {
                log("Unregistering Activity: ${activity::class.simpleName}")
                
                // Unregister fragment callback first
                fragmentCallback?.let { cb ->
                    try {
                        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
                        log("Fragment lifecycle callback unregistered")
                    } catch (e: Exception) {
                        log("Failed to unregister fragment lifecycle callback: ${e.message}")
                    }
                }
                
                // Unregister backstack listener
                backStackListener?.let { listener ->
                    try {
                        activity.supportFragmentManager.removeOnBackStackChangedListener(listener)
                        log("BackStack listener removed")
                    } catch (e: Exception) {
                        log("Failed to remove backstack listener: ${e.message}")
                    }
                }
            }
            
            // Clear all references
            activityRef?.clear()
            activityRef = null
            fragmentCallback = null
            backStackListener = null
            log("All listeners unregistered")
            // Note: We don't clear colorStateMap here
            // Call clearColorHistory() explicitly if you want to reset
        }
    }

    /**
     * Full cleanup including color history
     * 
     * Thread-safe with explicit synchronization
     */
    fun cleanup() {
        synchronized(lock) {
            log("Starting cleanup")
            unregister()
            clearColorHistory()
            log("Cleanup completed")
        }
    }

    /**
     * Clear all recorded color states
     * Use this when you want to reset color history
     * 
     * Thread-safe with explicit synchronization
     */
    fun clearColorHistory() {
        synchronized(lock) {
            log("Clearing history. Map size was: ${colorStateMap.size}")
            colorStateMap.clear()
            currentState = null    // Also clear current state
        }
    }

    /**
     * Restore color state when a fragment is shown via show/hide operations.
     * This ensures colors are correct even when fragments are shown without
     * triggering onFragmentResumed.
     *
     * @param activity The host activity
     * @param fragment The fragment that was just shown
     */
    fun onFragmentShown(activity: FragmentActivity, fragment: Fragment) {
        log("========================================")
        log("Fragment shown: ${fragment::class.simpleName}")

        val fragmentManager = activity.supportFragmentManager
        // Fragments added without a backstack entry have no key, so their colors are neither saved
        // nor applied.
        val entryId = findBackStackId(fragmentManager, fragment) ?: run {
            log("Fragment not in backstack, skip color management")
            log("========================================")
            return
        }

        log("BackStackEntry ID: $entryId")

        synchronized(lock) {
            val savedState = colorStateMap[entryId]
            if (savedState != null) {
                // Priority 1: Restore from saved color map
                log("Found saved color state: $savedState")
                applyColorState(activity, savedState)
                log("✓ Color restored for shown fragment")
            } else if (fragment is SystemBarsStyle && fragment.hasSystemBarsStyle()) {
                // Priority 2: Use fragment's color
                val newState = SystemBarsColorState(
                    statusBarColor = fragment.statusBarColor(),
                    navigationBarColor = fragment.navigationBarColor()
                        ?: activity.window?.navigationBarColor,
                    useLightIcons = fragment.useLightIcons()
                )
                colorStateMap[entryId] = newState
                applyColorState(activity, newState)
                log("✓ Applied and saved new color state: $newState")
            } else {
                log("⚠ No saved state and fragment doesn't define color")
            }
        }

        log("========================================")
    }

    /**
     * Handles backstack changes by syncing colorStateMap with the current backstack
     * Removes color states for fragments that are no longer in the backstack
     * Restores the top fragment's color when backstack changes
     */
    private fun onBackStackChanged(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager

        log("========================================")
        log("BackStack Changed")
        log("BackStack count: ${fragmentManager.backStackEntryCount}")

        synchronized(lock) {
            // Build a set of current backstack entry IDs
            val validEntryIds = mutableSetOf<Int>()
            for (i in 0 until fragmentManager.backStackEntryCount) {
                val entry = fragmentManager.getBackStackEntryAt(i)
                validEntryIds.add(entry.id)
                log("  [$i] ID=${entry.id}, Name=${entry.name}")
            }

            log("ColorStateMap keys before cleanup: ${colorStateMap.keys}")

            // Remove color states for entries no longer in backstack
            val removedEntries = mutableListOf<Int>()
            val iterator = colorStateMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Backstack entry ids are not reused while an entry is live, so any key absent
                // from the current stack belongs to a popped transaction and can go.
                if (entry.key !in validEntryIds) {
                    removedEntries.add(entry.key)
                    iterator.remove()
                }
            }

            if (removedEntries.isNotEmpty()) {
                log("✓ Removed color states for entries: $removedEntries")
            }

            log("ColorStateMap size after cleanup: ${colorStateMap.size}")

            // Check synchronization: ColorMap vs BackStack
            // Note: Temporary mismatches are normal during fragment lifecycle transitions:
            // - When onBackStackChanged() is called, new fragment (backStackEntryCount) hasn't
            //   executed onFragmentResumed() yet to record its color
            // - Expected scenarios:
            //   * First entry: BackStack=1, ColorMap=0 (fragment not resumed yet) ✓
            //   * Subsequent entries: BackStack=N, ColorMap=N-1 (previous fragments recorded) ✓
            val diff = fragmentManager.backStackEntryCount - colorStateMap.size
            when {
                diff == 0 -> log("✓ Perfect sync: ColorMap == BackStack")
                diff == 1 -> log("✓ Acceptable: ColorMap + 1 == BackStack (fragment not resumed yet)")
                diff > 1 -> android.util.Log.w("SystemBarsColorManager", "⚠️ SYNC WARNING: ColorMap(${colorStateMap.size}) + $diff = BackStack(${fragmentManager.backStackEntryCount})")
                diff < 0 -> android.util.Log.e("SystemBarsColorManager", "❌ SYNC ERROR: ColorMap(${colorStateMap.size}) > BackStack(${fragmentManager.backStackEntryCount})")
            }

            // Restore color for the current top fragment
            if (fragmentManager.backStackEntryCount > 0) {
                // The top entry is the last index, so with count 3 this reads index 2.
                val topEntry = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
                val stateToRestore = colorStateMap[topEntry.id]

                log("Top BackStackEntry: ID=${topEntry.id}, Name=${topEntry.name}")
                log("State to restore: $stateToRestore")

                if (stateToRestore != null) {
                    applyColorState(activity, stateToRestore)
                    log("✓ Color restored")
                } else {
                    log("⚠ No saved color state for top entry (will be set when fragment resumes)")
                }
            } else {
                // Backstack is empty, clear current state
                log("BackStack is empty, clearing current color state")
                // Clearing the current state stops a later resumed fragment from inheriting the
                // color of a popped one.
                currentState = null
            }
        }

        log("========================================")
    }

    /**
     * Called when a fragment is resumed in the active Activity.
     * Records or restores the color state for that fragment based on its BackStackEntry ID.
     */
    private fun onFragmentResumed(activity: FragmentActivity, fragment: Fragment) {
        log("========================================")
        log("Fragment resumed: ${fragment::class.simpleName}")

        val fragmentManager = activity.supportFragmentManager
        val entryId = findBackStackId(fragmentManager, fragment) ?: run {
            log("Fragment not in backstack, skip color management")
            log("========================================")
            return
        }

        log("BackStackEntry ID: $entryId")

        // The lock is released before reading fragment colors; another resume for the same entry
        // could record between the check and the write, with the later write kept.
        synchronized(lock) {
            // Check if already has color state
            if (colorStateMap.containsKey(entryId)) {
                log("BackStackEntry $entryId already has color state")
                colorStateMap[entryId]?.let {
                    log("Existing state: $it")
                    applyColorState(activity, it)
                }
                log("========================================")
                return
            }
        }

        // Determine color state to apply
        var definesOwnColor = false
        val stateToApply = if (fragment is SystemBarsStyle && fragment.hasSystemBarsStyle()) {
            val newState = SystemBarsColorState(
                statusBarColor = fragment.statusBarColor(),
                navigationBarColor = fragment.navigationBarColor()
                    ?: activity.window?.navigationBarColor,
                useLightIcons = fragment.useLightIcons()
            )
            log("Fragment defines its own color: $newState")
            definesOwnColor = true
            newState
        } else {
            // Inheriting records whatever color was last applied, so a fragment without its own
            // color keeps its predecessor's look when it is shown again.
            log("Fragment inherits current color: $currentState")
            currentState
        }

        // Record the color state, then apply it if the fragment defines its own
        stateToApply?.let {
            synchronized(lock) {
                colorStateMap[entryId] = it
                log("✓ Recorded color state for backStackEntry $entryId")
                log("ColorStateMap size: ${colorStateMap.size}")
                log("BackStack size: ${activity.supportFragmentManager.backStackEntryCount}")
            }
            // An inherited state is already on screen, so only a fragment's own color needs
            // applying.
            if (definesOwnColor) {
                applyColorState(activity, it)
            }
        } ?: run {
            log("⚠ No color state to record (no current state to inherit)")
        }

        log("========================================")
    }

    /**
     * Apply the given color state to the Activity's system bars and edge-to-edge container
     */
    private fun applyColorState(activity: Activity, state: SystemBarsColorState) {
        // Only the state update is locked; window changes run outside it and must happen on the
        // main thread.
        synchronized(lock) {
            currentState = state
            log("Applied color: $state")
        }
        
        EdgeToEdgeHelper.setLightSystemBars(activity, state.useLightIcons)
        activity.window.statusBarColor = state.statusBarColor
        // A null navigation color leaves the current navigation bar and container color untouched.
        state.navigationBarColor?.let {
            activity.window.navigationBarColor = it
        }
        val decorView = activity.window.decorView
        // The container is optional; without a view tagged this way only the window colors change.
        val container = decorView.findViewWithTag<EdgeToEdgeContainer>("edge_to_edge_container")
        container?.let { 
            it.setStatusBarBackgroundColor(state.statusBarColor)
            state.navigationBarColor?.let { color ->
                it.setNavigationBarBackgroundColor(color)
            }
        }
    }

    /**
     * Find backstack entry ID for a fragment
     *
     * Strategy:
     * 1. Check if fragment is at the top of the backstack
     * 2. Search through all backstack entries from the top down
     *
     * @param fragmentManager The FragmentManager to search
     * @param fragment The fragment to find
     * @return The BackStackEntry ID or null if not found
     */
    private fun findBackStackId(fragmentManager: FragmentManager, fragment: Fragment): Int? {
        // Strategy 1: Check the top of the backstack
        if (fragmentManager.backStackEntryCount > 0) {
            val topEntry = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
            // Matching relies on each entry's name equalling the fragment's tag; entries with a
            // null name never match.
            val topFragment = fragmentManager.findFragmentByTag(topEntry.name)
            // Identity comparison is used so a different instance with the same tag does not take
            // over the entry.
            if (topFragment === fragment) {
                return topEntry.id
            }
        }

        // Strategy 2: Search through all backstack entries
        // This is more expensive but handles non-top-of-stack cases
        for (i in (fragmentManager.backStackEntryCount - 1) downTo 0) {
            val entry = fragmentManager.getBackStackEntryAt(i)
            if (fragmentManager.findFragmentByTag(entry.name) === fragment) {
                return entry.id
            }
        }

        return null
    }

    /**
     * Logging hook; messages are discarded
     * 
     * @param message The message to log
     */
    private fun log(message: String) {
    }

    /**
     * Fragment lifecycle callback that intercepts fragment resume events
     */
    private class FragmentColorCallback(private val activity: FragmentActivity) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            SystemBarsColorManager.onFragmentResumed(activity, f)
        }
    }

}

package com.talterio.android.hktvmall.ui.fragments

import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/**
 * Base fragment that draws behind a transparent status bar.
 *
 * Key Features:
 * - Transparent status bar drawn by the window
 * - Configurable status bar icon appearance, restored when the fragment is destroyed
 * - Integration with the content menu bar
 * - Lifecycle-aware implementation
 */
abstract class ComposeEdgeToEdgeFragment : LifecycleAwareHKTVInternetFragment() {

    // ============================================================================================
    // Configuration - Override these in subclasses to customize behavior
    // ============================================================================================

    /**
     * Status bar appearance passed to the insets controller.
     *
     * @return true for a light status bar appearance (dark icons), false for a dark one
     * (light icons), null to leave the appearance unchanged
     */
    protected open val isAppearanceLightStatusBars: Boolean? = true


    /**
     * Controls whether the content menu bar is switched to its edge-to-edge mode.
     *
     * @return true to switch the content menu bar mode
     */
    protected open val isEdgeToEdgeEnabled: Boolean = true

    /**
     * Controls whether status bar configuration should be reapplied when this
     * fragment becomes the topmost fragment in the navigation stack.
     *
     * @return true to reapply status bar settings on navigation back to this fragment
     */
    protected open fun needSetStatusBar(): Boolean = false

    // ============================================================================================
    // Private State
    // ============================================================================================

    /** Stores the previous status bar appearance state to restore on cleanup */
    private var previousIsAppearanceLightStatusBars: Boolean = false

    // ============================================================================================
    // Lifecycle and UI Implementation
    // ============================================================================================

    /**
     * Creates the fragment view and configures the status bar.
     *
     * This method:
     * 1. Stores original status bar appearance
     * 2. Applies the status bar configuration
     * 3. Sets up content menu bar if enabled
     * 4. Delegates view creation to the superclass
     *
     * Returns null when there is no activity window.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = this.fragmentActivity?.window ?: return null
        // Both lookups must succeed before anything is changed; with no window nothing is saved,
        // so onDestroy would restore the default of false.
        val view = this.fragmentActivity?.window?.decorView ?: return null

        // Save current status bar appearance to restore on cleanup
        previousIsAppearanceLightStatusBars =
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars

        // The previous appearance is read before this call, because setStatusBar overwrites it
        // when isAppearanceLightStatusBars is non-null.
        setStatusBar()
        setContentMenuBar()

        // The super view is created only after the window and the menu bar are configured, so the
        // first frame already uses the new status bar.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Cleanup method that restores the original status bar appearance
     * when the fragment is being destroyed.
     */
    override fun onDestroy() {
        // The appearance saved in onCreateView is restored even if the view was never shown again;
        // a destroy with no window skips the restore.
        super.onDestroy()

        val window = this.fragmentActivity?.window ?: return

        // Restore original status bar appearance
        WindowCompat
            .getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = previousIsAppearanceLightStatusBars
    }

    // ============================================================================================
    // System Bar Configuration Methods
    // ============================================================================================

    /**
     * Makes the status bar transparent and configures the appearance
     * of its icons based on [isAppearanceLightStatusBars].
     */
    private fun setStatusBar() {
        fragmentActivity?.window?.apply {
            // Let the window draw the status bar background instead of a translucent one
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without this flag the transparent statusBarColor set below would not be drawn by the
            // window.
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Set status bar to transparent
            statusBarColor = ContextCompat.getColor(activity, R.color.transparent)

            // Configure icon appearance if specified
            isAppearanceLightStatusBars?.let { lightIcons ->
                WindowCompat
                    .getInsetsController(this, this.decorView)
                    .isAppearanceLightStatusBars = lightIcons
            }
        }
    }

    /**
     * Switches the content menu bar mode, passing the top safe area inset,
     * when [isEdgeToEdgeEnabled] is true.
     */
    private fun setContentMenuBar() {
        if (isEdgeToEdgeEnabled) {
            // Nothing happens when the content container or its menu bar is null; saveAreaTop is
            // the top inset handed to switchMode.
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.switchMode(
                105,
                221,
                saveAreaTop
            )
        }
    }

    /**
     * Reapplies the status bar settings when [needSetStatusBar] is true
     * and refreshes the content menu bar.
     */
    override fun onTopmost() {
        // setContentMenuBar runs on every topmost change, while setStatusBar runs only when
        // needSetStatusBar opts in.
        super.onTopmost()

        // Only fragments that opt in reapply the status bar
        if (needSetStatusBar()) {
            setStatusBar()
        }

        // Another fragment may have switched the menu bar mode while this one was covered, so it
        // is switched back here.
        setContentMenuBar()
    }

    // ============================================================================================
    // Companion Object - Static navigation methods
    // ============================================================================================

    /**
     * Static utility methods for common navigation patterns.
     */
    companion object {

        /**
         * Navigates to a fragment without any special login requirements.
         *
         * @param fragmentManager The FragmentManager to use for the transaction
         * @param fragment The destination fragment to navigate to
         * @param container The container to display the fragment in
         * @param containerResId The resource ID of the container
         */
        @JvmStatic
        protected fun navigateNoLogin(
            fragmentManager: FragmentManager,
            fragment: HKTVFragment, container: ContentContainer,
            containerResId: Int
        ) {
            val transactionId = FragmentUtils.transaction(
                fragmentManager, container, containerResId, fragment,
                true, true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right
            )

            // The fragment is registered only when the transaction returned a tag.
            transactionId?.let { FragmentUtils.registerNinja(fragment, it) }
        }

        /**
         * Navigates to a fragment that requires user login.
         * If user is not logged in or is a guest, shows the login screen first.
         *
         * @param fragmentManager The FragmentManager to use for the transaction
         * @param fragment The destination fragment to navigate to
         * @param container The container to display the fragment in
         * @param containerResId The resource ID of the container
         * @param backToContent Whether to close the whole logon container after login
         */
        @JvmStatic
        protected fun navigateRequiredLogin(
            fragmentManager: FragmentManager,
            fragment: HKTVFragment, container: FragmentContainer,
            containerResId: Int,
            backToContent: Boolean = false
        ) {
            // A var captured by the runnable; the fragment is registered with the tag inside it, so
            // also when the runnable is deferred until login.
            var mNewTag: String? = null

            val runnable = Runnable {
                mNewTag = FragmentUtils.transaction(
                    fragmentManager, container, containerResId, fragment,
                    true, true,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_right
                )
                mNewTag?.let { FragmentUtils.registerNinja(fragment, it) }
            }

            // Check login status and navigate accordingly
            if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().occTokenPackage.isGuestAccount) {
                // The runnable is deferred until onLoggedIn.
                requestLogin(fragmentManager, runnable, backToContent)
            } else {
                runnable.run()
            }
        }


        /**
         * Shows the login screen and handles post-login navigation.
         *
         * @param fragmentManager The FragmentManager to use for the transaction
         * @param loggedInHandler The action to execute after successful login
         * @param closeLogonContainer Whether to close the whole logon container after login
         */
        @JvmStatic
        private fun requestLogin(
            fragmentManager: FragmentManager,
            loggedInHandler: Runnable,
            closeLogonContainer: Boolean
        ) {
            // Create and configure the login fragment
            val fragment = LoginFragment()
            // Mode 0 is passed unchanged to LoginFragment.
            fragment.setMode(0)
            fragment.setListener(object : LoginFragment.Listener {
                // Exiting does nothing; the pending navigation is dropped.
                override fun onExit() {
                }

                override fun onLoggedIn() {
                    // Either the whole logon container closes, or only this login fragment is
                    // popped with the slide-down animation.
                    if (closeLogonContainer) {
                        // Close the whole logon container
                        ContainerUtils.S_LOGON_CONTAINER.close()
                    } else {
                        // Just close the login screen
                        FragmentUtils.removeFromBackStack(
                            fragmentManager, ContainerUtils.S_LOGON_CONTAINER, fragment,
                            R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
                        )
                    }

                    // Refresh More menu if visible
                    val moreFragment =
                        FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER)
                    // Only a MoreMenuFragment at the top of the ninja overlay container is
                    // refreshed, so it reflects the new login state.
                    if (moreFragment is MoreMenuFragment) {
                        moreFragment.refreshFragment()
                    }

                    // Continue the original navigation
                    loggedInHandler.run()
                }

                // Cancelling pops the logon container's back stack and never runs the pending
                // navigation.
                override fun onCancel() {
                    FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_LOGON_CONTAINER)
                }
            })

            // Show the login fragment
            FragmentUtils.transaction(
                fragmentManager, ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment,
                true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
            )
        }
    }
}

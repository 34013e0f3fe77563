/*
 * Tracks which layout mode a live-show view is in and drives the view's MotionLayout between modes
 * through a MultiStepTransitionHelper. Public entry points pick a target mode and pass it to
 * changeLayoutMode, which hands the current and target mode to the helper. The helper writes the
 * previous and current modes back through a lambda and calls onMultiStepTransitionStart and
 * onMultiStepTransitionCompleted. Those callbacks set up child views, the video controller, mute
 * state and the back button for the new mode. The constructor builds the helper, so it must run
 * before any mode change, and after destroy mode requests no longer animate.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils
import com.talterio.android.hktvmall.ui.utils.MultiStepTransitionHelper
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration

/**
 * Manages all layout mode transitions for LiveShowView.
 *
 * Responsibilities:
 * - Layout mode state (VERTICAL_EXPAND, HORIZONTAL_NORMAL, HORIZONTAL_MIN, HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER, HORIZONTAL_MIN_NO_MENUBAR)
 * - Transition lifecycle (setupLayoutTransitions, initializeLayoutMode, destroy)
 * - Mode switching (changeLayoutMode, minimize, setMenuBar*, quitFullScreenMode)
 * - Transition UI setup callbacks (onMultiStepTransitionStart)
 * - Transition completion cleanup (onMultiStepTransitionCompleted)
 * - Menu bar visibility triggers state transitions
 */
class LiveShowLayoutTransitionManager(
    private val mActivity: Activity? = null,
    private val iLiveShowView: ILiveShowView,
    private val viewParams: LiveShowComponentViewParams,
    private val callback: LayoutTransitionCallback,
) : MultiStepTransitionHelper.MultiStepTransitionListener {

    // Layout modes
    var previousLayoutMode: Int = MULTI_STEP_MODE_UNDEFINED
        /**
         * Only the helper's mode lambda in setupLayoutTransitions writes previousLayoutMode and
         * currentLayoutMode; both stay -1 until the helper reports a transition.
         */
        private set
    var currentLayoutMode: Int = MULTI_STEP_MODE_UNDEFINED
        private set
    /**
     * Set in changeLayoutMode before the helper is called, so the start callback can tell where a
     * transition is heading.
     */
    var targetLayoutMode: Int = MULTI_STEP_MODE_UNDEFINED
        private set
    /**
     * Stays null when viewParams.motionLayout is null at construction; changeLayoutMode then skips
     * the transition and currentLayoutMode stays undefined.
     */
    private var multiStepTransitionHelper: MultiStepTransitionHelper? = null
    /**
     * Built lazily the first time a start callback runs in VERTICAL_EXPAND, then reused until
     * destroy clears it.
     */
    private var fullScreenProductListSpacingItemDecoration: SpacingItemDecoration? = null
    /**
     * Chooses what quitFullScreenMode does: true closes the whole view, false returns to
     * previousLayoutMode.
     */
    private var startWithFullscreen = false
    /**
     * True between the start and completed callbacks, read through isTransitionInProgress.
     */
    private var transitionInProgress = false

    init {
        // Runs before any public method, so the helper exists for the first mode change.
        setupLayoutTransitions()
    }

    fun interface LayoutTransitionCallback {
        fun notifyListeners(newMode: Int)
    }

    // ==================== LAYOUT TRANSITIONS ====================

    private fun setupLayoutTransitions() {
        viewParams.motionLayout?.also {
            // This lambda is the only place the mode history advances; each reported step shifts
            // the modes, e.g. (1, 0) gives previous 1 and current 0.
            multiStepTransitionHelper = MultiStepTransitionHelper.createForLiveShowView(it, this) { prevMode, nextMode ->
                previousLayoutMode = prevMode
                currentLayoutMode = nextMode
            }
        }
    }

    fun initializeLayoutMode() {
        // Minimizes only when a menu bar exists and is closed; a null chain falls back to true,
        // which counts as open.
        if (ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar != null) {
            var isMenuBarClosed = !(ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.isZoneOpened ?: true)
            if (ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar is ContentMenuBar2018) {
                // A ContentMenuBar2018 that is showing its title container also counts as closed.
                isMenuBarClosed = isMenuBarClosed || (ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar as? ContentMenuBar2018)?.isShowingTitleContainer == true
            }
            if (isMenuBarClosed) {
                minimize()
            }
        }

        // Fallback for when nothing has set a mode yet, including when minimize did not move
        // currentLayoutMode off -1.
        if (currentLayoutMode == MULTI_STEP_MODE_UNDEFINED) {
            changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_NORMAL)
        }
    }

    fun destroy() {
        // Drops the helper, so later changeLayoutMode calls still update targetLayoutMode and
        // notify the view but run no transition.
        multiStepTransitionHelper = null
        fullScreenProductListSpacingItemDecoration = null
    }

    fun setLiveShowVodFullScreen() {
        changeLayoutMode(MULTI_STEP_MODE_VERTICAL_EXPAND)
        // VOD fullscreen clears the flag, so quitting goes back to the previous mode instead of
        // closing the view.
        startWithFullscreen = false
    }

    fun setLiveShowHeroMiniScreen() {
        // Changes no mode; it only makes a later quit go back rather than close.
        startWithFullscreen = false
    }

    fun setLiveShowWithFullScreen() {
        changeLayoutMode(MULTI_STEP_MODE_VERTICAL_EXPAND)
        // Live fullscreen sets the flag, so quitFullScreenMode closes the view.
        startWithFullscreen = true
    }

    fun showFullScreen(fullScreen: Boolean, liveShowWithFullScreen: Boolean, vodWithFullScreen: Boolean) {
        // Expands only when not already fullscreen and one of the fullscreen flags is set: (false,
        // true, false) expands, while (true, true, true) does nothing.
        if (!fullScreen && (liveShowWithFullScreen || vodWithFullScreen)) {
            changeLayoutMode(MULTI_STEP_MODE_VERTICAL_EXPAND)
        }
    }

    fun minimize() {
        // Previous and next buttons are hidden in every minimized variant.
        viewParams.previousBtnView?.visibility = View.GONE
        viewParams.nextBtnView?.visibility = View.GONE
        // A visible lower container wins even if the menu bar is closed; otherwise a closed bar
        // gives NO_MENUBAR and an open bar gives HORIZONTAL_MIN.
        if (ContainerUtils.S_MENUBAR_CONTAINER.isLowerContainerVisible) {
            changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER)
        } else {
            if (ContainerUtils.S_MENUBAR_CONTAINER.isClosed) {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN_NO_MENUBAR)
            } else {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN)
            }
        }
    }

    fun quitFullScreenMode() {
        if (startWithFullscreen) {
            iLiveShowView.closeView()
        } else {
            // Goes back to whatever mode the helper last reported as previous.
            changeLayoutMode(previousLayoutMode)
        }
    }

    fun setMenuBarLowerContainerHeight(height: Int) {
        // Moves the gMenuBarTop guide in the minimized-with-additional-order set to the menu bar
        // height plus the lower container height.
        val cSet = viewParams.motionLayout?.getConstraintSet(R.id.constraintSet_minimized_with_additional_order)
        if (cSet != null) {
            viewParams.motionLayout?.also {
                // Example: if menu_bar_height resolves to 150 px and height is 200, guideEnd
                // becomes 350.
                val newTopMargin = it.resources.getDimensionPixelSize(R.dimen.menu_bar_height) + height
                var isUpdateRequired = true
                cSet.getConstraint(R.id.gMenuBarTop)?.also { constraint->
                    constraint.layout?.also { midAnchorAttr ->
                        if (midAnchorAttr.guideEnd == newTopMargin) {
                            isUpdateRequired = false
                            // Leaves only the inner lambda; the flag carries the result, so an
                            // unchanged guide skips the rebuild.
                            return@also
                        }
                    }
                }
                if (isUpdateRequired) {
                    cSet.getConstraint(R.id.gMenuBarTop)?.layout?.also {
                        it.guideEnd = newTopMargin
                    }
                    // The edited set only takes effect once it is pushed back into the
                    // MotionLayout.
                    it.updateState(R.id.constraintSet_minimized_with_additional_order, cSet)
                }

            }
        }
    }

    fun setMenuBarLowerContainerVisible(visible: Boolean) {
        if (visible) {
            // Only switches between the two minimized-with-menu-bar modes; other modes ignore
            // lower-container changes.
            if (currentLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN) {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER)
            }
        } else {
            if (currentLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER) {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN)
            }
        }
    }

    fun setMenuBarVisible(visible: Boolean) {
        if (!visible) {
            // Hiding the bar from either minimized mode goes to NO_MENUBAR and returns early, so
            // the show branch below cannot also run.
            if (currentLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN ||
                currentLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER
            ) {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN_NO_MENUBAR)
                return
            }
        }
        if (visible && currentLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN_NO_MENUBAR) {
            // Showing the bar again restores the variant that matches the lower container, e.g. a
            // visible container gives WITH_ADDITIONAL_ORDER.
            if (ContainerUtils.S_MENUBAR_CONTAINER.isLowerContainerVisible) {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER)
            } else {
                changeLayoutMode(MULTI_STEP_MODE_HORIZONTAL_MIN)
            }
        }
    }

    /**
     * Whether a layout transition animation is currently in progress.
     */
    val isTransitionInProgress: Boolean
        get() = transitionInProgress

    /**
     * Transition lifecycle callbacks
     */
    override fun onMultiStepTransitionStart() {
        transitionInProgress = true

        // Re-show the retry overlay if either retry overlay is currently visible.
        if (viewParams.retryOverlayFrameLayout?.visibility == View.VISIBLE) {
            iLiveShowView.showRetryOverlay()
        } else if (viewParams.coverHostIconRetryOverlayFrameLayout?.visibility == View.VISIBLE) {
            iLiveShowView.showRetryOverlay()
        }

        if (currentLayoutMode == MULTI_STEP_MODE_VERTICAL_EXPAND) {
            // The decoration needs a resolved margin, so it is built only when motionLayout is
            // present.
            if (fullScreenProductListSpacingItemDecoration == null) {
                viewParams.motionLayout?.also {
                    fullScreenProductListSpacingItemDecoration = SpacingItemDecoration(
                        0,
                        it.resources.getDimensionPixelSize(R.dimen.live_show_full_screen_product_item_horizontal_margin),
                        false
                    )
                }
            }
            viewParams.coverPhotoImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        if (currentLayoutMode == MULTI_STEP_MODE_VERTICAL_EXPAND) {
            // The background is disabled only in the expanded mode.
            viewParams.backgroundView?.isEnabled = false
        } else {
            viewParams.backgroundView?.isEnabled = true
        }

        if (targetLayoutMode != MULTI_STEP_MODE_VERTICAL_EXPAND) {
            // The controller stays off in every other mode; onMultiStepTransitionCompleted turns
            // it on again only for VOD in VERTICAL_EXPAND.
            viewParams.videoView?.useController = false
        }

        // Control hostIcon/hostName/displayTime/badge visibility for all transitions
        if (targetLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN ||
            targetLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER ||
            targetLayoutMode == MULTI_STEP_MODE_HORIZONTAL_MIN_NO_MENUBAR
        ) {
            // Hide hostIcon/hostName/displayTime for minimized modes
            viewParams.hostIconView?.visibility = View.GONE
            viewParams.hostNameTextView?.visibility = View.GONE

            //displayTime gone
            viewParams.displayTimeTextView?.visibility = View.GONE

            //badge display
            val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
            // The badge appears only for a live, non-VOD show with a non-zero view count;
            // INVISIBLE keeps its layout space.
            if (selectedLiveShow != null &&
                !selectedLiveShow.isVod() && selectedLiveShow.getViewCount() != 0L
            ) {
                viewParams.badge?.visibility = View.VISIBLE
                viewParams.badgeBackground?.visibility = View.VISIBLE
            } else {
                viewParams.badge?.visibility = View.INVISIBLE
                viewParams.badgeBackground?.visibility = View.INVISIBLE
            }
        } else {
            // Show hostIcon/hostName for other modes (VERTICAL_EXPAND, etc.)
            viewParams.hostIconView?.visibility = View.VISIBLE
            viewParams.hostNameTextView?.visibility = View.VISIBLE
            //displayTime gone
            viewParams.displayTimeTextView?.visibility = View.GONE

            //badge display
            viewParams.badge?.visibility = View.VISIBLE
            viewParams.badgeBackground?.visibility = View.VISIBLE
            // Expanded mode gives the host name two lines; normal mode gives it one.
            viewParams.hostNameTextView?.maxLines = if (targetLayoutMode == MULTI_STEP_MODE_VERTICAL_EXPAND) 2 else 1
        }

        if (targetLayoutMode != MULTI_STEP_MODE_VERTICAL_EXPAND) {
            // Comments are hidden and the keyboard is dismissed for any target other than the
            // expanded mode.
            viewParams.commentsWebView?.visibility = View.INVISIBLE
            viewParams.liveShowView?.also {
                KeyboardUtils.hideKeyboard(mActivity, it)
            }
        }

        // Notify listeners of the current layout mode
        callback.notifyListeners(currentLayoutMode)
    }

    override fun onMultiStepTransitionCompleted() {
        transitionInProgress = false

        if (currentLayoutMode == MULTI_STEP_MODE_VERTICAL_EXPAND) {
            iLiveShowView.unmuteVideo()
            // Expanded video fits the whole frame; other modes use fixed width and a
            // center-cropped cover.
            viewParams.videoView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

            if (!viewParams.isShowNativeBackBtn()) {
                // Without a native back button, the touch area shows only when the chatroom has an
                // error or the retry overlay is visible.
                if (viewParams.commentsWebView?.mChatroomError == true || viewParams.retryOverlayFrameLayout?.visibility == View.VISIBLE) {
                    viewParams.backButtonTouchAreaView?.visibility = View.VISIBLE
                } else {
                    viewParams.backButtonTouchAreaView?.visibility = View.INVISIBLE
                }
            } else {
                viewParams.backButtonTouchAreaView?.visibility = View.VISIBLE
            }
        } else {
            // Restores mute only when the video was muted before fullscreen, the value saved by
            // changeLayoutMode.
            if (viewParams.isVideoMutedBeforeFullscreen()) iLiveShowView.muteVideo()
            viewParams.videoView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            viewParams.coverPhotoImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            viewParams.backButtonTouchAreaView?.visibility = View.GONE
        }

        iLiveShowView.updateGestureEnabledState()

        // The comments web view returns only in the expanded mode with no chatroom error and no
        // retry overlay.
        if (viewParams.commentsWebView?.mChatroomError != true && viewParams.retryOverlayFrameLayout?.visibility != View.VISIBLE && currentLayoutMode == MULTI_STEP_MODE_VERTICAL_EXPAND) {
            viewParams.commentsWebView?.visibility = View.VISIBLE
            if (!viewParams.isShowNativeBackBtn()) {
                if (viewParams.backButtonTouchAreaView?.visibility == View.VISIBLE) {
                    viewParams.backButtonTouchAreaView?.visibility = View.INVISIBLE
                }
            }
        }
        // Only VOD and KOC VOD playback in the expanded mode get an interactive controller, and it
        // is shown right away.
        if (iLiveShowView.isVod() || iLiveShowView.isKocVod()) {
            if (currentLayoutMode == MULTI_STEP_MODE_VERTICAL_EXPAND) {
                viewParams.videoView?.useController = true
                viewParams.videoView?.showController()
            } else {
                viewParams.videoView?.useController = false
            }
        } else {
            viewParams.videoView?.useController = false
        }

    }


    private fun changeLayoutMode(target: Int) {
        // Saves mute state only when leaving a non-expanded mode, e.g. a muted video entering
        // fullscreen keeps true while it is expanded.
        if (currentLayoutMode != MULTI_STEP_MODE_VERTICAL_EXPAND) {
            viewParams.videoView?.also {
                viewParams.updateVideoMutedBeforeFullscreen(it.isMuted())
            }
        }

        // Reapplies system-bar insets to the live-show view on every mode change while
        // edge-to-edge is on.
        if (EdgeToEdgeUtils.isEdgeToEdgeOn) {
            mActivity?.window?.also { window ->
                viewParams.liveShowView?.also { view ->
                    EdgeToEdgeUtils.addSystemBarSaveAreaToView(window, view)
                }
            }
        }

        // Set before the helper call so that onMultiStepTransitionStart sees the destination.
        targetLayoutMode = target
        multiStepTransitionHelper?.changeLayoutMode(currentLayoutMode, targetLayoutMode)
        iLiveShowView.startShowCloseButtonTimer()


        LogUtils.d(TAG, "changeLayoutMode, currentLayoutMode: $currentLayoutMode, targetLayoutMode: $targetLayoutMode")
        // Passes currentLayoutMode as it stands after the helper call, not the requested target.
        iLiveShowView.setLiveShowViewFullScreenOpened(currentLayoutMode)
    }

    // ==================== CONSTANTS ====================

    companion object {
        private const val TAG = "LiveShowLayoutTransitionManager"
        /**
         * -1 means no mode has been reported yet; 0 to 4 are the modes passed to the helper.
         */
        private val MULTI_STEP_MODE_UNDEFINED = -1
        private val MULTI_STEP_MODE_VERTICAL_EXPAND = 0
        private val MULTI_STEP_MODE_HORIZONTAL_NORMAL = 1
        private val MULTI_STEP_MODE_HORIZONTAL_MIN = 2
        private val MULTI_STEP_MODE_HORIZONTAL_MIN_WITH_ADDITIONAL_ORDER = 3
        private val MULTI_STEP_MODE_HORIZONTAL_MIN_NO_MENUBAR = 4
    }
}

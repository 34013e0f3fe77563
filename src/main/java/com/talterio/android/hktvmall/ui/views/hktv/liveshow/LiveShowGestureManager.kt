package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.utils.ContainerUtils

/**
 * LiveShowGestureManager
 * Handles all gesture-related logic for the LiveShowView, including:
 * - Swipe gesture detection for navigation (next/previous)
 * - Gesture safe area calculation to avoid UI conflicts
 * - Gesture enable/disable state management
 * - Integration with SmartGestureMotionLayout
 * 
 * SAFE AREA CONCEPT:
 * The safe area is the area in motion layout where gestures are allowed:
 * - Must be below the badge (y >= badgeBottomY)
 * - Must be in top 50% portion of motion layout (y <= halfMotionLayoutHeight)
 * - Must not overlap with the previous button
 */
class LiveShowGestureManager(
    context: Context,
    private val iLiveShowView: ILiveShowView,
    private val viewParams: LiveShowComponentViewParams,
    private val gestureCallback: GestureCallback?
) {
    
    companion object {
        private const val TAG = "LiveShowGestureManager"
    }

    // Core gesture components
    var swipeGestureDetector: VideoSwipeGestureDetector? = null
        private set
    private var motionLayout: SmartGestureMotionLayout? = null
    private var badge: ConstraintLayout? = null
    
    // State tracking
    private var gestureSwipeEnabled = true
    
    // Callback interface for gesture actions
    interface GestureCallback {
        fun onSwipeNext()
        fun onSwipePrevious()
        fun isKeyboardVisible(): Boolean
    }

    init {
        // Initialize gesture components
        initSwipeGestureDetector(context)
    }

    /**
     * Check if swipe gesture can be handled
     */
    private fun canHandleSwipe(t: Int): Boolean {
        // Without a callback a detected swipe would have nowhere to go, so it is refused up front.
        gestureCallback ?: return false
        
        // Check basic gesture enable state
        if (!gestureSwipeEnabled || iLiveShowView.isInTransitionProgress) {
            return false
        }
        
        // Only allow gestures in layout mode 0
        if (iLiveShowView.currentLayoutMode != 0) {
            return false
        }
        
        // Don't interfere when keyboard is visible
        if (gestureCallback.isKeyboardVisible()) {
            return false
        }

        // Only KOC VOD content can be swiped - check if navigation is available
        val selectLiveShow = iLiveShowView.selectedLiveShow
        val isKocVodVideo = iLiveShowView.isKocVod && 
            selectLiveShow?.liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD
        
        if (isKocVodVideo) {
            // With no EPG model for the selected card there is nothing to navigate to, so the
            // swipe is refused.
            ContainerUtils.S_CONTENT_CONTAINER?.selectedEpgCardSliderModelDto
                ?.liveShowEpgModelDto ?: return false
            
            // A positive t is treated as a swipe up (next). Zero or negative is treated as a swipe
            // down (previous), so a zero delta is checked against previousPostUuid.
            return if (t > 0) {
                // Swipe up - check if next video is available
                Log.d(TAG, "up next uid${ContainerUtils.S_CONTENT_CONTAINER?.selectedEpgCardSliderModelDto?.liveShowEpgModelDto?.nextPostUuid}")
                // An empty or null uuid means there is no neighbouring video in that direction, so
                // the swipe is refused.
                !TextUtils.isEmpty(ContainerUtils.S_CONTENT_CONTAINER?.selectedEpgCardSliderModelDto?.liveShowEpgModelDto?.nextPostUuid)
            } else {
                // Swipe down - check if previous video is available
                Log.d(TAG, "down previous uid${ContainerUtils.S_CONTENT_CONTAINER?.selectedEpgCardSliderModelDto?.liveShowEpgModelDto?.previousPostUuid}")
                !TextUtils.isEmpty(ContainerUtils.S_CONTENT_CONTAINER?.selectedEpgCardSliderModelDto?.liveShowEpgModelDto?.previousPostUuid)
            }
        }

        // Content that is not KOC VOD is never swipeable, even when every other check passes.
        return false
    }
    
    /**
     * Initialize swipe gesture detector
     */
    private fun initSwipeGestureDetector(context: Context) {
        swipeGestureDetector = VideoSwipeGestureDetector(context, object : VideoSwipeGestureDetector.SwipeListener {
            override fun onSwipeUp() {
                gestureCallback?.onSwipeNext()
            }
            
            override fun onSwipeDown() {
                gestureCallback?.onSwipePrevious()
            }
            
            override fun onSwipeStart() {
                // Disable navigation buttons during swipe
                viewParams.previousBtnView?.isEnabled = false
                viewParams.nextBtnView?.isEnabled = false
            }
            
            override fun onSwipeEnd() {
                // Re-enable navigation buttons
                viewParams.previousBtnView?.isEnabled = true
                viewParams.nextBtnView?.isEnabled = true
            }
            
            override fun canHandleSwipe(t: Int): Boolean {
                // This is qualified with the outer class because the listener's own canHandleSwipe
                // would otherwise call itself.
                return this@LiveShowGestureManager.canHandleSwipe(t)
            }
            
            override fun isInGestureSafeArea(x: Float, y: Float): Boolean {
                return isPointInGestureSafeArea(x, y)
            }
        })
    }

    /**
     * Destroy and cleanup resources
     */
    fun destroy() {
        // After this the public detector reads null, and callers must not keep using a copy taken
        // earlier.
        swipeGestureDetector = null
        badge = null
    }
    
    /**
     * Check if point is in gesture safe area
     * 
     * @param x X coordinate of the point
     * @param y Y coordinate of the point
     * @return true if point is in safe area for gestures
     */
    fun isPointInGestureSafeArea(x: Float, y: Float): Boolean {
        try {
            // Get badge reference using direct view parameter access
            val badge = viewParams.badge ?: run {
                LogUtils.d(TAG, "Badge not available for safe area calculation")
                return false
            }
            
            val badgePosition = IntArray(2)
            badge.getLocationInWindow(badgePosition)
            
            // Get motion layout position for clipping offset calculation
            val smartMotionLayout = viewParams.motionLayout
            val motionPosition = IntArray(2)
            // Without a MotionLayout, motionPosition stays at (0, 0), so window coordinates are
            // used unchanged.
            smartMotionLayout?.getLocationInWindow(motionPosition)
            
            // Calculate safe area in MotionLayout coordinate system
            // Note: MotionLayout handles gesture coordinates in its own coordinate system
            // We need: MotionLayout coordinate = Window coordinate - MotionLayout window position
            val badgeBottomY = badgePosition[1] + badge.height - motionPosition[1] // Badge bottom in MotionLayout coordinates
            val motionLayoutHeight = viewParams.motionLayout?.height ?: 0
            // Only the upper half accepts gestures. For example, a height of 1600 gives maxSafeY
            // 800. With no MotionLayout the height is 0, so only y == 0 can pass.
            val maxSafeY = motionLayoutHeight * 0.5f // Safe area limit in MotionLayout coordinates
            
            // Check if point is below badge (in MotionLayout coordinate system)
            val isBelowBadge = y >= badgeBottomY
            
            // Check if point is above max safe Y (within reasonable gesture area)
            val isAboveMaxY = y >= 0 && y <= maxSafeY  
            
            // Check if point overlaps the previous button (if visible)
            val isAboveBtnView = viewParams.previousBtnView?.let { btnView ->
                if (btnView.visibility == View.VISIBLE) {
                    val btnPosition = IntArray(2)
                    btnView.getLocationInWindow(btnPosition)
                    // Convert button position to MotionLayout coordinate system
                    val btnLeftInMotionLayout = btnPosition[0] - motionPosition[0]
                    val btnRightInMotionLayout = btnLeftInMotionLayout + btnView.width
                    val btnTopInMotionLayout = btnPosition[1] - motionPosition[1]
                    val btnBottomInMotionLayout = btnTopInMotionLayout + btnView.height
                    
                    // Check if point overlaps with button bounds
                     (x >= btnLeftInMotionLayout && x <= btnRightInMotionLayout && 
                     y >= btnTopInMotionLayout && y <= btnBottomInMotionLayout)
                } else false
            } ?: false
            
            // Enable gestures when: below badge AND above max Y AND NOT over the button
            val isInSafeArea = isBelowBadge && isAboveMaxY && !isAboveBtnView
            
             LogUtils.d(TAG, "Safe area check: x=$x, y=$y, inSafeArea=$isInSafeArea")
            return isInSafeArea
            
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error calculating safe area: ${e.message}")
            return false
        }
    }
    
    /**
     * Enable or disable gesture swipe functionality
     */
    fun setGestureSwipeEnabled(gestureSwipeEnabled: Boolean) {
        LogUtils.d(TAG, "setGestureSwipeEnabled: $gestureSwipeEnabled")
        // The flag is stored before the detector and layout are updated, so canHandleSwipe
        // reflects the new state from the next touch on.
        this.gestureSwipeEnabled = gestureSwipeEnabled

        // Update swipe gesture detector
        swipeGestureDetector?.setSwipeEnabled(gestureSwipeEnabled)
        
        // Update motion layout
        motionLayout?.setGestureEnabled(gestureSwipeEnabled)
        
        LogUtils.d(TAG, "Gesture ${if (gestureSwipeEnabled) "enabled" else "disabled"}")
    }
    
    /**
     * Set the motion layout whose gestures follow the swipe enabled state
     */
    fun setMotionLayout(motionLayout: SmartGestureMotionLayout) {
        this.motionLayout = motionLayout
    }
    
    /**
     * Update gesture enabled state based on current layout mode
     */
    fun updateGestureEnabledState() {
        gestureCallback ?: return
        
        // This uses the same layout-mode and KOC VOD conditions as canHandleSwipe, so the enabled
        // state and the per-swipe check agree.
        val shouldEnable = iLiveShowView.currentLayoutMode == 0 &&
                          iLiveShowView.isKocVod &&
                          iLiveShowView.selectedLiveShow?.liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD
        
        setGestureSwipeEnabled(shouldEnable)
    }

}

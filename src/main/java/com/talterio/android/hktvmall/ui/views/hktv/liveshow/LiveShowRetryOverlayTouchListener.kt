/*
 * Turns a gesture on the retry overlay into a click only when the finger has not moved more than
 * 10 pixels vertically from where it went down. In content-menu-bar layout mode it also passes
 * every event of the gesture to the shared content container.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.view.MotionEvent
import android.view.View
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import kotlin.math.abs

class LiveShowRetryOverlayTouchListener(
	private val liveShowView: ILiveShowView
) : View.OnTouchListener {

	/**
	 * Set by a vertical move past the threshold and cleared on each ACTION_DOWN, so it applies to
	 * one gesture only.
	 */
	private var scrolled = false
	private var startY = 0f
	private var touchOnContentMenuBarLayout = false

	override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
		when (motionEvent.action) {
			MotionEvent.ACTION_UP -> {
				if (!scrolled) {
					view.performClick()
				}
			}
			MotionEvent.ACTION_DOWN -> {
				scrolled = false
				startY = motionEvent.getY()
				// The layout mode is read once at the down event, so either the whole gesture is
				// forwarded or none of it is.
				touchOnContentMenuBarLayout =
					liveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR
			}
			MotionEvent.ACTION_MOVE -> {
				// Example: a down at y 100 followed by a move to 111 gives a distance of 11, which
				// is more than 10, so no click; a move to 110 still allows the click.
				if (abs(motionEvent.y - startY) > SCROLL_THRESHOLD) {
					scrolled = true
				}
			}
		}

		// Forward the touch to the content container while in that layout mode
		if (touchOnContentMenuBarLayout) {
			ContainerUtils.S_CONTENT_CONTAINER?.container?.dispatchTouchEvent(motionEvent)
		}
		// Returning true for every event, including the down event, keeps the move and up events
		// coming to this listener.
		return true
	}

	companion object {
		private const val SCROLL_THRESHOLD = 10f
	}
}

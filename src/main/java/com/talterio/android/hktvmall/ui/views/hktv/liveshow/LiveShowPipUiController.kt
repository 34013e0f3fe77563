/*
 * Hides the live-show overlay controls while the player is in picture-in-picture and restores them
 * on exit, sending analytics pings on start, at a fixed interval during PiP, and on stop. enterPip
 * saves each affected view's visibility into a Snapshot, hides the views, starts a repeating Timer
 * and turns off swipe gestures. exitPip puts the saved visibilities back and clears the Snapshot,
 * stops the Timer and hands gesture state back to the gesture manager. The two calls are meant to
 * alternate; a repeated enterPip keeps the first Snapshot, so the hidden state is never saved as
 * the state to restore.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.util.Log
import android.view.View
import com.talterio.android.hktvmall.ui.utils.GAUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import java.util.Timer
import java.util.TimerTask

class LiveShowPipUiController(
	private val iLiveShowView: ILiveShowView,
	private val viewParams: LiveShowComponentViewParams,
	private val gestureManager: LiveShowGestureManager?
) {

	/**
	 * Visibilities saved by the first enterPip; null outside PiP and after restoreSnapshot, so
	 * each new PiP entry saves fresh values.
	 */
	private var snapshot: Snapshot? = null
	/**
	 * Repeating ping timer that exists only between enterPip and exitPip.
	 */
	private var pipIntervalTimer: Timer? = null

	fun enterPip() {
		// Save only when no snapshot is held; otherwise a second enterPip would save the
		// already-hidden state and exitPip could not bring the views back.
		if (snapshot == null) {
			snapshot = captureSnapshot()
		}

		// The comments, badge and view-count views become INVISIBLE and keep their layout space,
		// while the buttons, host info and retry overlays become GONE.
		viewParams.commentsWebView.invisible()
		viewParams.backButtonTouchAreaView.gone()
		viewParams.hostIconView.gone()
		viewParams.hostNameTextView.gone()
		viewParams.badge.invisible()
		viewParams.badgeBackground.invisible()
		viewParams.viewCountTextView.invisible()
		viewParams.viewCountIconView.invisible()
		viewParams.previousBtnView.gone()
		viewParams.nextBtnView.gone()
		viewParams.retryOverlayFrameLayout.gone()
		viewParams.coverHostIconRetryOverlayFrameLayout.gone()
		viewParams.videoView?.hideController()
		val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
		// Each label field falls back to "NA" when it is missing or empty, or when no show is
		// selected.
		GTMUtils.gaEventBuilder("pip_screen_start")
			.setCategoryId(GAUtils.kEventCat_LiveShow)
			.setLabelId(
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.category, "NA"),
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.hostName, "NA"),
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.showId, "NA"),
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.showName, "NA")
			)
			.setValue(0)
			.ping(viewParams.liveShowView?.context)
		Log.d(TAG, "ping enter")
		// Cancel any earlier timer before replacing it so two repeating pings never run at the
		// same time.
		pipIntervalTimer?.cancel()
		pipIntervalTimer = null
		pipIntervalTimer = Timer()
		// A delay of 0 sends the first interval ping at once, then one every 5000 ms on the
		// Timer's own background thread, not the UI thread.
		pipIntervalTimer!!.schedule(
			object : TimerTask() {
				override fun run() {
					// The selected show is read again on each tick, so the labels follow a show
					// change made during PiP.
					val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
					GTMUtils.gaEventBuilder("pip_screen_interval")
						.setCategoryId(GAUtils.kEventCat_LiveShow)
						.setLabelId(
							StringUtils.getFirstNonEmptyString(selectedLiveShow?.category, "NA"),
							StringUtils.getFirstNonEmptyString(selectedLiveShow?.hostName, "NA"),
							StringUtils.getFirstNonEmptyString(selectedLiveShow?.showId, "NA"),
							StringUtils.getFirstNonEmptyString(selectedLiveShow?.showName, "NA")
						)
						.ping(viewParams.liveShowView?.context)
					Log.d(TAG, "ping interval")
				}
			}, 0L,
			PIP_PING_INTERVAL.toLong()
		)
		// Swipes stay off for the whole of PiP; exitPip lets updateGestureEnabledState decide
		// whether to turn them back on.
		gestureManager?.setGestureSwipeEnabled(false)
	}

	fun exitPip() {
		// Does nothing when no snapshot is held, for example when exitPip runs without an earlier
		// enterPip.
		restoreSnapshot()
		val currentMode = iLiveShowView.getCurrentLayoutMode()
		// The video is unmuted only in layout mode 0, and the controller is shown only for VOD or
		// KOC VOD in that same mode.
		if (currentMode == 0) {
			iLiveShowView.unmuteVideo()
		}
		if ((iLiveShowView.isVod() || iLiveShowView.isKocVod()) && currentMode == 0) {
			viewParams.videoView?.showController()
		}
		// Interval pings stop before the stop event is sent.
		pipIntervalTimer?.cancel()
		pipIntervalTimer = null
		val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
		GTMUtils.gaEventBuilder("pip_screen_stop")
			.setCategoryId(GAUtils.kEventCat_LiveShow)
			.setLabelId(
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.category, "NA"),
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.hostName, "NA"),
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.showId, "NA"),
				StringUtils.getFirstNonEmptyString(selectedLiveShow?.showName, "NA")
			)
			.setValue(0)
			.ping(viewParams.liveShowView?.context)
		Log.d(TAG, "ping exit")
		gestureManager?.updateGestureEnabledState()
	}

	private fun captureSnapshot(): Snapshot {
		return Snapshot(
			viewParams.commentsWebView.visibilityOrGone(),
			viewParams.backButtonTouchAreaView.visibilityOrGone(),
			viewParams.hostIconView.visibilityOrGone(),
			viewParams.hostNameTextView.visibilityOrGone(),
			viewParams.badge.visibilityOrGone(),
			viewParams.badgeBackground.visibilityOrGone(),
			viewParams.viewCountTextView.visibilityOrGone(),
			viewParams.viewCountIconView.visibilityOrGone(),
			viewParams.previousBtnView.visibilityOrGone(),
			viewParams.nextBtnView.visibilityOrGone(),
			viewParams.retryOverlayFrameLayout.visibilityOrGone(),
			viewParams.coverHostIconRetryOverlayFrameLayout.visibilityOrGone()
		)
	}

	private fun restoreSnapshot() {
		val current = snapshot ?: return
		viewParams.commentsWebView.toVisibility(current.commentsWebViewVisibility)
		viewParams.backButtonTouchAreaView.toVisibility(current.backButtonVisibility)
		viewParams.hostIconView.toVisibility(current.hostIconVisibility)
		viewParams.hostNameTextView.toVisibility(current.hostNameVisibility)
		viewParams.badge.toVisibility(current.badgeVisibility)
		viewParams.badgeBackground.toVisibility(current.badgeBackgroundVisibility)
		viewParams.viewCountTextView.toVisibility(current.viewCountVisibility)
		viewParams.viewCountIconView.toVisibility(current.viewCountIconVisibility)
		viewParams.previousBtnView.toVisibility(current.previousBtnVisibility)
		viewParams.nextBtnView.toVisibility(current.nextBtnVisibility)
		viewParams.retryOverlayFrameLayout.toVisibility(current.retryOverlayVisibility)
		viewParams.coverHostIconRetryOverlayFrameLayout.toVisibility(current.coverRetryOverlayVisibility)
		snapshot = null
	}

	/**
	 * A null view is saved as GONE, and restoring onto a null view does nothing.
	 */
	private fun View?.visibilityOrGone(): Int {
		return this?.visibility ?: View.GONE
	}

	private fun View?.invisible() {
		this?.visibility = View.INVISIBLE
	}

	private fun View?.gone() {
		this?.visibility = View.GONE
	}

	private fun View?.visible() {
		this?.visibility = View.VISIBLE
	}

	private fun View?.toVisibility(visibility: Int) {
		this?.visibility = visibility
	}

	/**
	 * Holds one saved visibility for each view that enterPip changes; videoView is left out
	 * because only its controller is hidden.
	 */
	private data class Snapshot(
		val commentsWebViewVisibility: Int,
		val backButtonVisibility: Int,
		val hostIconVisibility: Int,
		val hostNameVisibility: Int,
		val badgeVisibility: Int,
		val badgeBackgroundVisibility: Int,
		val viewCountVisibility: Int,
		val viewCountIconVisibility: Int,
		val previousBtnVisibility: Int,
		val nextBtnVisibility: Int,
		val retryOverlayVisibility: Int,
		val coverRetryOverlayVisibility: Int
	)

	companion object {
		private const val PIP_PING_INTERVAL = 5000
		private const val TAG = "LiveShowPipUiController"
	}
}

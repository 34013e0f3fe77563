/*
 * Turns a press on this image view into a recording gesture reported through RecordListener. The
 * down event always reports a start and sets recording. Whichever comes first of a leftward slide,
 * a release or a system cancel then clears the flag and reports one ending, so each start gets at
 * most one finish or cancel. A release within MIN_HOLD_MS ends in a cancel followed by
 * onShortPress.
 */
package com.solnobex.android.groupchat.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.solnobex.android.groupchat.utils.dpToPx

/**
 * The hold-to-record button of the chat keyboard. Holding it starts a recording, releasing it
 * finishes the recording, sliding the finger away by more than CANCEL_DISTANCE_DP cancels it,
 * and a tap shorter than MIN_HOLD_MS is reported as a short press (the screen then explains how
 * to record).
 */
class RecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface RecordListener {
        fun onRecordStart()
        fun onRecordFinish()
        fun onRecordCancel()
        fun onShortPress()
    }

    private var listener: RecordListener? = null
    private var downTime = 0L
    private var downX = 0f
    private var recording = false

    fun setRecordListener(listener: RecordListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = event.eventTime
                downX = event.rawX
                recording = true
                // Keeps a scrolling parent from taking the gesture mid-hold, which would end it
                // with ACTION_CANCEL.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onRecordStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // downX minus rawX is positive only when the finger moved left, so only leftward
                // travel counts toward cancelling.
                if (recording && downX - event.rawX > dpToPx(CANCEL_DISTANCE_DP)) {
                    recording = false
                    listener?.onRecordCancel()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (recording) {
                    recording = false
                    // Example: down at eventTime 1000 and up at 1400 gives 400 ms, under 500, so
                    // cancel then short press; up at 1600 finishes instead.
                    if (event.eventTime - downTime < MIN_HOLD_MS) {
                        listener?.onRecordCancel()
                        listener?.onShortPress()
                    } else {
                        listener?.onRecordFinish()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (recording) {
                    recording = false
                    listener?.onRecordCancel()
                }
            }
        }
        // Consuming every event while enabled keeps the move and up events coming to this view.
        return true
    }

    fun isRecording(): Boolean = recording

    companion object {
        const val MIN_HOLD_MS = 500L
        const val CANCEL_DISTANCE_DP = 100
    }
}

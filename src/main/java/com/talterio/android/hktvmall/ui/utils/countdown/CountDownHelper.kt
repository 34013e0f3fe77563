package com.talterio.android.hktvmall.ui.utils.countdown

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import java.lang.ref.WeakReference

/**
 * Count down helper
 */
class CountDownHelper @JvmOverloads constructor(
    private val tvHours: TextView,
    private val tvMinutes: TextView,
    private val tvSeconds: TextView,
    private val callback: (() -> Any?)? = null
) {
    /**
     * Stored on the elapsedRealtime clock, so changing the device wall clock does not move the
     * end.
     */
    private var endElapsedTime: Long = 0
    private var isRunning: Boolean = false
    private val handler = Handler(Looper.getMainLooper())

    // Use WeakReference to avoid memory leaks
    private val tvHoursRef = WeakReference(tvHours)
    private val tvMinutesRef = WeakReference(tvMinutes)
    private val tvSecondsRef = WeakReference(tvSeconds)

    private val defaultTimeText = "00"

    /**
     * Start count down
     *
     * @param endTimestamp end time in seconds
     */
    @JvmOverloads
    fun startCountDown(endTimestamp: Long? = null) {
        if (isRunning) {
            stopCountDown()
        }

        // Use SystemClock.elapsedRealtime() as the base time.
        // Record the time when the countdown ends.
        endTimestamp?.let {
            // A null endTimestamp keeps the previous end time. Example: end 1,000,100 s with
            // server time 1,000,000,000 ms (1,000,000 s) gives elapsedRealtime + 100,000 ms.
            endElapsedTime =
                SystemClock.elapsedRealtime() + (it - ServerTimeUtils.getCurrentTimestamp() / 1000) * 1000
        }

        // If the end has already passed, the display shows zeros and the callback fires without
        // scheduling anything.
        if (getTimeRemaining() <= 0) {
            resetDisplay()
            callback?.invoke()
            return
        }

        handler.post(runnable)
        isRunning = true
    }

    /**
     * Get time remaining in seconds
     */
    private fun getTimeRemaining(): Long {
        // Calculate the remaining time: End time - Current time
        return (endElapsedTime - SystemClock.elapsedRealtime()) / 1000
    }

    /**
     * Reset display
     */
    private fun resetDisplay() {
        tvHoursRef.get()?.text = defaultTimeText
        tvMinutesRef.get()?.text = defaultTimeText
        tvSecondsRef.get()?.text = defaultTimeText
    }

    /**
     * Update display
     *
     * @param timeRemaining remaining time in seconds
     */
    private fun updateDisplay(timeRemaining: Long) {
        // Hours are not capped. 3,725 s shows 01:02:05, and 360,000 s shows 100 hours.
        val hours = timeRemaining / 3600
        val minutes = (timeRemaining % 3600) / 60
        val seconds = timeRemaining % 60

        tvHoursRef.get()?.text = String.format("%02d", hours)
        tvMinutesRef.get()?.text = String.format("%02d", minutes)
        tvSecondsRef.get()?.text = String.format("%02d", seconds)
    }

    private val runnable = object : Runnable {
        override fun run() {
            // Remaining time is truncated to whole seconds, so a final 999 ms counts as zero and
            // ends the countdown.
            val timeRemaining = getTimeRemaining()
            if (timeRemaining > 0) {
                updateDisplay(timeRemaining)
                // Schedule the next run in 1 second
                handler.postDelayed(this, 1000)
            } else {
                // Stopping first leaves isRunning false, so the callback can start a new
                // countdown.
                stopCountDown()
                resetDisplay()
                callback?.invoke()
            }
        }
    }

    /**
     * Stop count down
     */
    fun stopCountDown() {
        if (!isRunning) return
        isRunning = false
        handler.removeCallbacks(runnable)
    }

    companion object {
        /**
         * Is time remaining over ninety nine hours
         *
         * @param endTimestamp end time in seconds
         */
        @JvmStatic
        fun isTimeRemainingOverNinetyNineHours(endTimestamp: Long?): Boolean {
            // A missing end time counts as over 99 hours.
            endTimestamp ?: return true
            val currentTimestamp = ServerTimeUtils.getCurrentTimestamp() / 1000
            val diff = endTimestamp - currentTimestamp
            // Division truncates, so 356,399 s gives 98 hours and returns false.
            val hours = diff / 3600
            return hours >= 99L
        }
    }
}

/*
 * Runs a callback once per timer period: startOnce starts the countdown only when it is not
 * already running, and the callback fires either when the countdown ends or early through
 * cancelAndNotify, which stops it first. Both paths clear the started flag, so startOnce can start
 * a new period afterwards.
 */
package com.solnobex.android.groupchat.utils

import android.os.CountDownTimer
import java.util.concurrent.atomic.AtomicBoolean

class ThrottledRunner(
    timeToRun: Long,
    interval: Long,
    private val callback: () -> Unit
) : CountDownTimer(timeToRun, interval) {

    @Volatile
    private var wasStarted = AtomicBoolean(false)

    fun startOnce() {
        if (wasStarted.get()) return
        wasStarted.set(true)
        start()
    }

    fun cancelAndNotify() {
        if (!wasStarted.get()) return
        cancel()
        wasStarted.set(false)
        callback()
    }

    override fun onFinish() {
        callback()
        wasStarted.set(false)
    }

    override fun onTick(millisUntilFinished: Long) {}
}

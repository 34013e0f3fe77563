package com.talterio.android.hktvlib.bg.utils.taskscheduler

import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Schedule actions to be run on the main thread at given server timestamps.
 *
 * Notice that this class is not thread safe.
 *
 */
class TaskScheduler(
    private var scheduleActions: List<ScheduleAction>
) {

    private val TAG = this.javaClass.simpleName

    // Runs the scheduled actions on the main thread.
    private val mainHandler = Handler(Looper.getMainLooper())
    private var scheduler: ScheduledExecutorService? = null
    private var started = false

    /**
     * Clears current scheduled scheduleActions.
     */
    fun clear() {
        // Resetting the flag lets a later start() schedule again after clear().
        started = false
        // shutdownNow cancels pending delays; an action already posted to the main handler can
        // still run.
        scheduler?.shutdownNow()
        scheduler = null
    }

    /**
     * Clears current scheduled scheduleActions, and schedules a new set of actions.
     *
     * @param newActions list of [ScheduleAction]
     */
    fun restart(newActions: List<ScheduleAction>) {
        clear()
        scheduleActions = newActions
        start()
    }

    /**
     * Schedules a set of scheduleActions.
     */
    fun start() {
        // A second start() without clear() would otherwise schedule every action twice.
        if (started) {
            return
        }

        // A value of -1 means server time is unknown; nothing is scheduled and started stays
        // false, so start() can be retried.
        if (ServerTimeUtils.getServerTimestamp() == -1L) {
            LogUtils.e(TAG, "Server time is unknown")
            return
        }

        started = true
        scheduler = Executors.newSingleThreadScheduledExecutor()
        for (a in scheduleActions) {
            // Delay is measured against server time, e.g. start 10_000 with current 7_500 gives
            // 2_500 ms.
            val delay = a.startTimestamp - ServerTimeUtils.getCurrentTimestamp()
            // Actions whose time has passed are skipped, not run late.
            if (delay < 0) {
                continue
            }
            scheduler?.schedule({
                mainHandler.post {
                    a.action()
                }
            }, delay, TimeUnit.MILLISECONDS)
        }
    }
}

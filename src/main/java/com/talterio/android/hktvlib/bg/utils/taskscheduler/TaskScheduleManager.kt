package com.talterio.android.hktvlib.bg.utils.taskscheduler

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import java.util.LinkedHashMap

/**
 * Helper for scheduled tasks using [TaskScheduler].
 *
 * Notice that this object is not thread safe.
 *
 */
object TaskScheduleManager {

    private val TAG = this.javaClass.simpleName

    /**
     * Insertion order is kept, so clearAll stops schedulers in the order their tags were first
     * started.
     */
    private val schedulers: MutableMap<String, TaskScheduler> = LinkedHashMap()

    /**
     * Clears scheduled tasks for the given tag, so that the tasks won't be performed.
     *
     * You can schedule a new set of tasks for the same tag using [start].
     *
     * @param tag the tag to clear
     */
    @JvmStatic
    fun clear(tag: String) {
        // The scheduler is stopped before its entry is dropped; removing it alone would leave its
        // pending actions still firing.
        schedulers[tag]?.clear()
        schedulers.remove(tag)
        LogUtils.d(TAG, "Cleared scheduled tasks: $tag")
    }

    /**
     * Clears all scheduled tasks.
     *
     * See [clear].
     */
    @JvmStatic
    fun clearAll() {
        // Each scheduler is shut down before the map is emptied, otherwise queued actions would
        // still run with no way to reach them.
        for (tm in schedulers.values) {
            tm.clear()
        }
        schedulers.clear()
        LogUtils.d(TAG, "Cleared all scheduled tasks")
    }

    /**
     * Checks whether a task for the given tag is running i.e. having tasks scheduled.
     *
     * @param tag the tag to check
     * @return true if a task for the given tag is running, false otherwise
     */
    @JvmStatic
    fun isRunning(tag: String) : Boolean {
        // True only while the tag has a scheduler entry, even if every action was in the past or
        // server time was unknown.
        return schedulers.contains(tag)
    }

    /**
     * Clears the current task for the given tag, if any, and schedules a new set of tasks.
     *
     * @param tag the tag of the set of tasks
     * @param actions list of actions to be scheduled
     */
    @JvmStatic
    fun start(tag: String, actions: List<ScheduleAction>) {
        // An existing tag reuses its scheduler: pending actions are cancelled and replaced rather
        // than stacked.
        schedulers[tag]?.let {
            it.restart(actions)
            LogUtils.d(TAG, "Restarted scheduled tasks: $tag")
        } ?: run {
            TaskScheduler(actions).let {
                schedulers[tag] = it
                it.start()
            }
            LogUtils.d(TAG, "Scheduled tasks: $tag")
        }
    }
}

package com.talterio.android.hktvlib.bg.utils.taskscheduler

/**
 * Action to be scheduled for [TaskScheduler].
 *
 * @property startTimestamp When to start the action
 * @property action Action to be started
 */
data class ScheduleAction (
    val startTimestamp: Long,
    val action: () -> Unit
)

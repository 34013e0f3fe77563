package com.solnobex.android.groupchat.utils

import java.util.Locale

/**
 * Formats a duration in milliseconds to a human-readable string.
 *
 * @param duration Duration in milliseconds
 * @return Formatted duration string (e.g., "1:23" or "1:23:45")
 */
object DurationFormatter {
    fun formatDuration(duration: Long): String {
        // Example: 3,723,000 ms gives 1 h, 2 min, 3 s, printed "1:02:03".
        val seconds = (duration / 1000) % 60
        val minutes = (duration / 1000 / 60) % 60
        val hours = (duration / 1000 / 3600)

        // Under an hour the minutes are not padded, e.g. "5:07".
        return if (hours > 0) {
            String.format(
                Locale.getDefault(),
                "%d:%02d:%02d",
                hours,
                minutes,
                seconds,
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%d:%02d",
                minutes,
                seconds,
            )
        }
    }
}

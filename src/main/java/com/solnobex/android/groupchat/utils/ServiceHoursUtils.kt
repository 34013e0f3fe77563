/*
 * Helpers for weekly service-hour settings: localizing day names, formatting hours and minutes,
 * turning a calendar time into minutes since midnight, and getting a Hong Kong calendar.
 * normalizeSettings turns any list of WeekdaySetting into one entry per day, Sunday first, the
 * same order used by WEEKDAY_INDEXES.
 */
package com.solnobex.android.groupchat.utils

import android.content.Context
import com.solnobex.android.groupchat.data.models.customerchat.WeekdaySetting
import app.resources.ResourceIds
import java.util.Calendar
import java.util.TimeZone

object ServiceHoursUtils {
    /**
     * The numbers match java.util.Calendar's DAY_OF_WEEK values, where SUNDAY is 1 and SATURDAY is
     * 7.
     */
    private val WEEKDAY_INDEXES = mapOf(
        "SUNDAY" to 1,
        "MONDAY" to 2,
        "TUESDAY" to 3,
        "WEDNESDAY" to 4,
        "THURSDAY" to 5,
        "FRIDAY" to 6,
        "SATURDAY" to 7
    )

    /**
     * Matching ignores case, so "monday" also matches; any other string is returned unchanged.
     */
    fun String.getLocalizedDayName(context: Context): String = when (this.uppercase()) {
        "SUNDAY" -> context.getString(ResourceIds.sunday)
        "MONDAY" -> context.getString(ResourceIds.monday)
        "TUESDAY" -> context.getString(ResourceIds.tuesday)
        "WEDNESDAY" -> context.getString(ResourceIds.wednesday)
        "THURSDAY" -> context.getString(ResourceIds.thursday)
        "FRIDAY" -> context.getString(ResourceIds.friday)
        "SATURDAY" -> context.getString(ResourceIds.saturday)
        else -> this
    }


    fun formatTime(hour: Int?, minute: Int?): String? {
        if (hour == null || minute == null) return null
        // Only minutes are zero-padded: (9, 5) gives "9:05" and (14, 30) gives "14:30".
        return "%d:%02d".format(hour, minute)
    }

    fun toMinutesOfDay(calendar: Calendar): Int {
        // For example, 14:30 gives 14 * 60 + 30 = 870.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    }

    fun getWeekdayIndexes(): Map<String, Int> {
        return WEEKDAY_INDEXES
    }

    fun getHongKongCalendar(): Calendar {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Hong_Kong"))
    }

    fun normalizeSettings(settings: List<WeekdaySetting>): List<WeekdaySetting> {
        val order = listOf(
            "SUNDAY",    // 1
            "MONDAY",    // 2
            "TUESDAY",   // 3
            "WEDNESDAY", // 4
            "THURSDAY",  // 5
            "FRIDAY",    // 6
            "SATURDAY"   // 7
        )
        // Later entries for the same day win
        val settingsByDay = settings.filter { it.dayOfWeek in order }.associateBy { it.dayOfWeek }
        // The result always has seven entries; a missing day gets a "+08:00" setting with null
        // fields, and a dayOfWeek that is not exactly uppercase is dropped by the filter above.
        return order.map { day ->
            settingsByDay[day] ?: WeekdaySetting("+08:00", day, null, null, null, null)
        }
    }
}

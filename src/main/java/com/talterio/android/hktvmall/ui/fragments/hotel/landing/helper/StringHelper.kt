/*
 * Builds hotel search display text: Date or LocalDate pairs become HotelDateData epoch-millisecond
 * pairs, and those pairs are turned back into date-range strings by filling {{...}} placeholders
 * in a template, with nights counted as calendar days between the dates. Room, adult and child
 * counts are rendered with singular or plural string resources, chosen by whether a count exceeds
 * one. Each date template relies on order: replaceFirst fills the first month, day and weekday
 * slots with the start date, then replace fills every remaining slot with the end date. Dates are
 * read in the device's default time zone.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper

import android.content.Context
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale

// 日期范围转换函数组
fun createHotelDateData(startDate: Date?, endDate: Date?): HotelDateData {
    // A null date yields 0L instead of failing, so a HotelDateData is always returned even when
    // one or both dates are missing.
    val startTimestamp = startDate?.toTimestamp() ?: 0L
    val endTimestamp = endDate?.toTimestamp() ?: 0L
    return HotelDateData(startTimestamp, endTimestamp)
}

fun Date.toTimestamp(): Long {
    return this.time
}

fun LocalDate.toTimestamp(): Long {
    // Uses local midnight in the system default zone, so the same LocalDate gives different
    // millisecond values on devices in different zones.
    val startOfDay = this.atStartOfDay(ZoneId.systemDefault())
    return startOfDay.toInstant().toEpochMilli()
}

fun createHotelDateData(startDate: LocalDate?, endDate: LocalDate?): HotelDateData {
    val startTimestamp = startDate?.toTimestamp() ?: 0L
    val endTimestamp = endDate?.toTimestamp() ?: 0L
    return HotelDateData(startTimestamp, endTimestamp)
}

// 默认住店日期范围文字

fun String.Companion.defaultHotelStayRange(
    context: Context,
    dateFormatString: String = "{{month}}月{{day}}日 ({{dayOfWeek}}) - {{month}}月{{day}}日 ({{dayOfWeek}}) {{nights}}{{nightText}}",
    locale: Locale = Locale.CHINESE
): String {
    // The default range always runs from tomorrow to three days from today.
    val today = LocalDate.now()
    val tomorrow = today.plusDays(1)
    val threeDaysLater = today.plusDays(3)
    // Between tomorrow and three days later is always 2 days, so this default text always shows 2
    // nights and the plural night resource.
    val nightCount = ChronoUnit.DAYS.between(tomorrow, threeDaysLater)

    // 根據 locale 選擇星期文字格式，並移除"週"字或"周"字
    val tomorrowDayOfWeek =
        tomorrow.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).replace("周", "").replace("週", "")
    // The same stripping applies to the end date, so a short name such as "周三" becomes "三".
    val threeDaysLaterDayOfWeek = threeDaysLater.dayOfWeek.getDisplayName(
        TextStyle.SHORT,
        locale
    ).replace("周", "").replace("週", "")
    val pluralizedNightText = getPluralizedNightText(context, nightCount)
    // The first month, day and weekday slots are filled with tomorrow, and all later slots with
    // the end date; a template with only one slot of a kind never shows the end value for it.
    return dateFormatString
        .replaceFirst("{{month}}", tomorrow.monthValue.toString())
        .replaceFirst("{{day}}", tomorrow.dayOfMonth.toString())
        .replaceFirst("{{dayOfWeek}}", tomorrowDayOfWeek)
        .replace("{{month}}", threeDaysLater.monthValue.toString())
        .replace("{{day}}", threeDaysLater.dayOfMonth.toString())
        .replace("{{dayOfWeek}}", threeDaysLaterDayOfWeek)
        .replace("{{nights}}", nightCount.toString())
        .replace("{{nightText}}", pluralizedNightText)
}

// 住宿記錄的日期範圍文字

fun formatDateRangeForRecord(d1: Long?, d2: Long?): String {
    // If either timestamp is null, the result is an empty string.
    return if (d1 != null && d2 != null) {
        // Unlike the other formatters, this checks the device default language rather than a
        // locale parameter; English gives output such as "Mar 5 - Mar 8", and every other language
        // uses the month/day characters form.
        if (Locale.getDefault().language == "en") {
            val calendar1 = Calendar.getInstance().apply { timeInMillis = d1 }
            val calendar2 = Calendar.getInstance().apply { timeInMillis = d2 }
            val month1 = calendar1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH) ?: ""
            val month2 = calendar2.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH) ?: ""
            val day1 = calendar1.get(Calendar.DAY_OF_MONTH)
            val day2 = calendar2.get(Calendar.DAY_OF_MONTH)
            "$month1 $day1 - $month2 $day2"
        } else {
            "${formatSingleDateForRecord(d1)} - ${formatSingleDateForRecord(d2)}"
        }
    } else {
        ""
    }
}

private fun formatSingleDateForRecord(date: Long): String {
    val cal = Calendar.getInstance().apply { timeInMillis = date }
    // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3, giving "3月5日".
    val month = cal.get(Calendar.MONTH) + 1
    val day = cal.get(Calendar.DAY_OF_MONTH)
    return "${month}月${day}日"
}

fun getPluralizedAdultText(context: Context, adultQuantity: Int): String {
    // Counts of 0 and 1 both use the singular resource; the three sibling functions below follow
    // the same rule.
    return if (adultQuantity > 1) {
        context.getString(R.string.hotel_adult_plural)
    } else {
        context.getString(R.string.hotel_adult_singular)
    }
}

fun getPluralizedChildText(context: Context, childQuantity: Int): String {
    return if (childQuantity > 1) {
        context.getString(R.string.hotel_child_plural)
    } else {
        context.getString(R.string.hotel_child_singular)
    }
}

fun getPluralizedNightText(context: Context, nightCount: Long): String {
    return if (nightCount > 1) {
        context.getString(R.string.hotel_night_plural)
    } else {
        context.getString(R.string.hotel_night_singular)
    }
}

fun getPluralizedRoomText(context: Context, roomQuantity: Int): String {
    return if (roomQuantity > 1) {
        context.getString(R.string.hotel_room_plural)
    } else {
        context.getString(R.string.hotel_room_singular)
    }
}

// 旅客與房間資訊轉換函數
fun HotelPaxData.toCapacityString(
    context: Context,
    capacityFormatString: String = "{{rooms}}{{roomText}} {{adults}}{{adultText}} {{children}}{{childText}}"
): String {
    val roomText = getPluralizedRoomText(context, this.roomQuantity)
    val adultText = getPluralizedAdultText(context, this.adultQuantity)
    val childText = getPluralizedChildText(context, this.childQuantity)
    // Child placeholders are filled only when there is at least one child; otherwise they are
    // removed.
    return if (this.childQuantity > 0) {
        capacityFormatString
            .replace("{{rooms}}", this.roomQuantity.toString())
            .replace("{{roomText}}", roomText)
            .replace("{{adults}}", this.adultQuantity.toString())
            .replace("{{adultText}}", adultText)
            .replace("{{children}}", this.childQuantity.toString())
            .replace("{{childText}}", childText)
    } else {
        // Removal patterns run from longest to shortest, so a separating ", " or space is removed
        // together with the child placeholders; the default template matches "
        // {{children}}{{childText}}" and leaves only the room and adult slots to fill.
        capacityFormatString
            .replace(", {{children}} {{childText}}", "")
            .replace("{{children}} {{childText}}", "")
            .replace(" {{children}}{{childText}}", "")
            .replace("{{children}}{{childText}}", "")
            .replace("{{rooms}}", this.roomQuantity.toString())
            .replace("{{roomText}}", roomText)
            .replace("{{adults}}", this.adultQuantity.toString())
            .replace("{{adultText}}", adultText)
    }
}

fun Long.toDate(): Date {
    return Date(this)
}

// 時間戳記轉換成完整日期範圍
fun HotelDateData.toDateRangeString(
    context: Context,
    dateFormatString: String = "{{month}}月{{day}}日 ({{dayOfWeek}}) - {{month}}月{{day}}日 ({{dayOfWeek}}) {{nights}}{{nightText}}",
    locale: Locale = Locale.CHINESE
): String {
    // Both timestamps are converted to local dates first, so nights count calendar days: a start
    // at 23:00 on 10 March and an end at 01:00 on 12 March give 2 nights.
    val zoneId = ZoneId.systemDefault()
    val startInstant = Instant.ofEpochMilli(startDate)
    val endInstant = Instant.ofEpochMilli(endDate)
    val startDate = startInstant.atZone(zoneId).toLocalDate()
    val endDate = endInstant.atZone(zoneId).toLocalDate()
    val nightCount = ChronoUnit.DAYS.between(startDate, endDate)

    // 判斷是否為英語
    val isEnglish = locale == Locale.ENGLISH || locale == Locale.US

    val startDayOfWeek = if (isEnglish) {
        startDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
    } else {
        startDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).replace("周","").replace("週","")
    }
    val endDayOfWeek = if (isEnglish) {
        endDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
    } else {
        endDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).replace("周","").replace("週","")
    }

    // English shows a short month name such as "Mar"; other locales show the number, which the
    // template follows with "月".
    val startMonth = if (isEnglish) {
        startDate.month.getDisplayName(TextStyle.SHORT, locale)
    } else {
        startDate.monthValue.toString()
    }

    val endMonth = if (isEnglish) {
        endDate.month.getDisplayName(TextStyle.SHORT, locale)
    } else {
        endDate.monthValue.toString()
    }

    val pluralizedNightText = getPluralizedNightText(context, nightCount)

    return dateFormatString
        .replaceFirst("{{month}}", startMonth)
        .replaceFirst("{{day}}", startDate.dayOfMonth.toString())
        .replaceFirst("{{dayOfWeek}}", startDayOfWeek)
        .replace("{{month}}", endMonth)
        .replace("{{day}}", endDate.dayOfMonth.toString())
        .replace("{{dayOfWeek}}", endDayOfWeek)
        .replace("{{nights}}", nightCount.toString())
        .replace("{{nightText}}", pluralizedNightText)
}

// 旅客資訊：2間房 3成人 2小童
fun HotelPaxData.toPaxInfoString(locale: Locale): String {
    // The Chinese wording is hard-coded here instead of read from resources; in English, only
    // counts above one get the plural word.
    val isEnglish = locale == Locale.ENGLISH || locale == Locale.US
    val roomText =
        if (isEnglish) if (this.roomQuantity > 1) "${this.roomQuantity} rooms" else "${this.roomQuantity} room" else "${this.roomQuantity}間房"
    val adultText =
        if (isEnglish) if (this.adultQuantity > 1) "${this.adultQuantity} adults" else "${this.adultQuantity} adult" else "${this.adultQuantity}成人"
    val childText =
        if (isEnglish) if (this.childQuantity > 1) "${this.childQuantity} children" else "${this.childQuantity} child" else "${this.childQuantity}小童"
    // The child part is omitted when there are no children, giving for example "2 rooms 3 adults"
    // or "2間房 3成人".
    return if (this.childQuantity > 0) "$roomText $adultText $childText" else "$roomText $adultText"
}

/*
 * Renders a scrollable check-in and check-out picker: a weekday header, then one grid per month
 * for twelve months starting at the current one. The selection lives in local Compose state that
 * is seeded once from initialSelection. Each tap on an enabled day goes through handleDateClick,
 * which computes the next selection and then either stores and reports it through
 * onSelectionChanged or calls onError when the stay is too long. The CalendarDay overload lets the
 * separate day-click classes apply the same rules.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.kizitonwose.calendar.core.CalendarDay
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit

/** Months shown from the current one. */
private const val MONTH_COUNT = 12L

/** Longest stay that can be picked, in nights; a longer range reports onError. */
private const val MAX_STAY_NIGHTS = 60L

/**
 * These labels must stay Sunday first to match the grid offset computed from dayOfWeek below.
 */
private val WEEKDAY_RES = listOf(
    R.string.hotel_calendar_sunday,
    R.string.hotel_calendar_monday,
    R.string.hotel_calendar_tuesday,
    R.string.hotel_calendar_wednesday,
    R.string.hotel_calendar_thursday,
    R.string.hotel_calendar_friday,
    R.string.hotel_calendar_saturday,
)

/**
 * Check-in / check-out picker over the coming months. The first tap picks check-in; the next tap
 * after it picks check-out, a tap on or before check-in starts again. Past days cannot be picked.
 */
@Composable
fun HotelBookingCalender(
    modifier: Modifier = Modifier,
    initialSelection: DateSelection = DateSelection(),
    onSelectionChanged: (DateSelection) -> Unit,
    onError: () -> Unit = HotelBookingCalenderNoOpError,
) {
    // Remembered without keys, so the first selectable day stays fixed for as long as this
    // composition lives, even past midnight.
    val today = remember { LocalDate.now() }
    // Seeded only once, so a later change to initialSelection by the caller is not picked up while
    // this composable stays in the composition.
    val selection = remember { mutableStateOf(initialSelection) }
    val months = remember(today) { (0 until MONTH_COUNT).map { YearMonth.from(today).plusMonths(it) } }
    val weekdays = WEEKDAY_RES.map { stringResource(it) }
    // The new selection is stored before it is reported, so onSelectionChanged and the redraw see
    // the same value.
    val onDayClick: (LocalDate) -> Unit = { day ->
        handleDateClick(day, selection.value, { next ->
            selection.value = next
            onSelectionChanged(next)
        }, onError)
    }
    LazyColumn(modifier = modifier) {
        item {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp)) {
                weekdays.forEach {
                    Text(it, modifier = Modifier.weight(1f), color = AppColor.textSecondary, fontSize = 12.sp)
                }
            }
        }
        items(months) { month ->
            MonthHeader(month)
            // Sunday-first grid: the first row starts with blanks up to the month's first day.
            val offset = month.atDay(1).dayOfWeek.value % 7
            // Null entries are blank cells. DayOfWeek.value runs from Monday 1 to Sunday 7, so % 7
            // gives Sunday 0 and Saturday 6. For example, a 30-day month that starts on a
            // Wednesday has offset 3, giving 33 cells: four full rows and a last row of five.
            val cells = List(offset) { null } + (1..month.lengthOfMonth()).map { month.atDay(it) }
            cells.chunked(7).forEach { week ->
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    week.forEach { day -> DayCell(day, today, selection.value, onDayClick, Modifier.weight(1f)) }
                    // Pads a short last row with empty weighted boxes so its days keep the same
                    // column widths as full rows. For a row of 5 cells, two boxes are added.
                    repeat(7 - week.size) { Box(modifier = Modifier.weight(1f)) }
                }
            }
        }
    }
}

/** A month's title, from the "{{month}}"/"{{year}}" format string. */
@Composable
internal fun MonthHeader(month: YearMonth) {
    Text(
        stringResource(R.string.hotel_calendar_year_month_format).replace("{{month}}", month.monthValue.toString()).replace("{{year}}", month.year.toString()),
        modifier = Modifier.padding(16.dp),
        color = AppColor.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Entry point for the day-click classes, which receive library CalendarDay values; it applies the
 * same rules by passing on only the date.
 */
internal fun handleDateClick(
    clickedDay: CalendarDay,
    currentSelection: DateSelection,
    onDateSelected: (DateSelection) -> Unit,
    onError: () -> Unit,
) = handleDateClick(clickedDay.date, currentSelection, onDateSelected, onError)

private fun handleDateClick(
    day: LocalDate,
    current: DateSelection,
    onDateSelected: (DateSelection) -> Unit,
    onError: () -> Unit,
) {
    val start = current.startDate
    val next = when {
        // A tap starts a new stay when nothing is picked yet, when both ends are already set, or
        // when the day is on or before check-in. This means a third tap always resets to a new
        // check-in.
        start == null || current.endDate != null || !day.isAfter(start) -> DateSelection(startDate = day)
        // Nights are counted as the days between check-in and the tapped day. A stay of 60 is
        // accepted, while 61 gives null, which calls onError and leaves the stored selection
        // unchanged.
        ChronoUnit.DAYS.between(start, day) > MAX_STAY_NIGHTS -> null
        else -> current.copy(endDate = day)
    }
    if (next == null) onError() else onDateSelected(next)
}

@Composable
private fun DayCell(
    day: LocalDate?,
    today: LocalDate,
    selection: DateSelection,
    onDayClick: (LocalDate) -> Unit,
    modifier: Modifier,
) {
    Box(modifier = modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
        if (day == null) return@Box
        // Today is enabled; only earlier days are greyed out and ignore taps.
        val enabled = !day.isBefore(today)
        val isEdge = day == selection.startDate || day == selection.endDate
        // Only days strictly between the two ends are in range, so check-in and check-out keep the
        // circle and only the middle nights get the band. With just one end set, no day is in
        // range.
        val inRange = selection.startDate != null && selection.endDate != null &&
            day.isAfter(selection.startDate) && day.isBefore(selection.endDate)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(
                    when {
                        isEdge -> AppColor.green0
                        inRange -> AppColor.green2
                        else -> AppColor.backgroundWhite
                    },
                    if (isEdge) CircleShape else androidx.compose.ui.graphics.RectangleShape,
                )
                .clickableNoRipple(enabled = enabled) { onDayClick(day) },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                day.dayOfMonth.toString(),
                color = when {
                    isEdge -> AppColor.white
                    enabled -> AppColor.textPrimary
                    else -> AppColor.textTertiary
                },
                fontSize = 14.sp,
            )
        }
    }
}

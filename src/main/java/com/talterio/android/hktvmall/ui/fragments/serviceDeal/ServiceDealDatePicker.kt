/*
 * Shows a calendar, one month at a time, where the user picks a single service date from two to
 * 180 days after today. When a date is tapped, the picker reports it and closes.
 * ServiceDealDatePicker holds the selection state, sets the calendar's month range and, for each
 * cell, reads the date already stored in the view model under pKey. MonthHeader and
 * DaysOfWeekTitle draw each month's title and weekday row, and Day draws each cell and decides
 * whether it can be tapped. A tap goes from Day to handleDateClick, which replaces the selection
 * with the tapped date, then to onServiceDealValueUpdated and finally dismissPicker.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography

import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.firstDayOfWeekFromLocale

import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale

/**
 * Last selectable day as an offset from today, inclusive; it also decides the final month the
 * calendar can scroll to.
 */
const val daysOfRange = 180L

/**
 * First selectable day as an offset from today, so today and tomorrow are drawn gray and cannot be
 * tapped.
 */
const val startDaysFromToday = 2L

/**
 * Hosts the calendar. selectionState drives the range band that Day draws, while the filled circle
 * comes from the value stored in the view model under pKey, so the circle shows what the caller
 * has stored rather than this picker's local state.
 */
@Composable
fun ServiceDealDatePicker(
    pKey: String,
    viewModel: ServiceDealViewModel,
    onServiceDealValueUpdated: (CalendarDay) -> Unit,
    dismissPicker : () -> Unit
) {
    // Calendar model and state
    val selectionState = remember { mutableStateOf(DateSelection()) }
    // Set on every tap and read straight after handleDateClick to decide whether a value is
    // reported.
    val selectedDay = remember { mutableStateOf<CalendarDay?>(null) }
    // Computed once by remember, so the month range stays fixed for as long as this picker stays
    // in composition.
    val currentMonth = remember { YearMonth.now() }
    val startMonth =  remember { currentMonth }
    // The last month is the one that contains today + 180 days; any later days in that month are
    // still drawn but Day disables them.
    val endMonth = remember { YearMonth.from(LocalDate.now().plusDays(daysOfRange)) }
    // The first entry sets the column order of the day cells; DaysOfWeekTitle rotates its labels
    // by firstDayOfWeekFromLocale, so headers match the cells when this list starts on that same
    // day.
    val weekDays = remember { daysOfWeek() }

    val state = rememberCalendarState(
        startMonth = startMonth,
        endMonth = endMonth,
        firstVisibleMonth = currentMonth,
        firstDayOfWeek = weekDays.first()
    )

    // Layout
    Surface(
        modifier = Modifier
            .padding(16.dp, 4.dp)
            .shadow(2.dp, RoundedCornerShape(13.dp)),
        shape = RoundedCornerShape(13.dp),
        color = Color.White,
    ) {
        // Column container
        Column(
            Modifier.background(Color.White)
        ) {
            // Calendar
            HorizontalCalendar(
                modifier = Modifier.padding(horizontal = 16.dp),
                state = state,
                contentPadding = PaddingValues(vertical = 2.dp),
                dayContent = { day ->
                    // Day already stored for this component key, if any
                    val existing = viewModel.uiState.value.serviceDealValue[pKey] as? CalendarDay
                    Day(
                        day = day,
                        selection = selectionState.value,
                        selectedDateValue = existing,
                        onClick = { clickedDay ->
                            selectedDay.value = clickedDay
                            handleDateClick(clickedDay, selectionState.value, { selectionState.value = it }, {})
                            selectedDay.value?.let {
                                // The tapped day is reported before the picker is dismissed;
                                // selectedDay was set just above, so this runs on every tap that
                                // gets here, and Day only lets in-range dates of the shown month
                                // be tapped.
                                onServiceDealValueUpdated(it)
                                dismissPicker()
                            }
                        },
                    )
                },
                monthHeader = { month ->
                    MonthHeader(month)
                }
            )
        }
    }
}

/**
 * Builds the month title by filling the {{year}} and {{month}} placeholders of a string resource,
 * then puts the weekday row under it. An English locale gets the month name, any other locale the
 * number, so month value 3 becomes "March" in English and "3" otherwise.
 */
@Composable
internal fun MonthHeader(month: CalendarMonth) {
    val locale = Locale.getDefault()

    Column {
        val formattedStr = stringResource(R.string.hotel_calendar_year_month_format)
            .replace("{{year}}", month.yearMonth.year.toString())
            .replace("{{month}}", if(locale.language == "en") {
                when (month.yearMonth.monthValue) {
                    1 -> "January"
                    2 -> "February"
                    3 -> "March"
                    4 -> "April"
                    5 -> "May"
                    6 -> "June"
                    7 -> "July"
                    8 -> "August"
                    9 -> "September"
                    10 -> "October"
                    11 -> "November"
                    12 -> "December"
                    else -> month.yearMonth.monthValue .toString()
                }
            } else {
                month.yearMonth.monthValue.toString()
            })
        Text(
            text = formattedStr,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            style = Typography.monthTitle
        )
        Spacer(modifier = Modifier.height(2.dp))
        DaysOfWeekTitle()
    }
}

@Composable
private fun DaysOfWeekTitle() {
    // Labels are listed from Sunday and rotated below to match the column order of the calendar's day cells.
    val daysOfWeek = listOf(
        stringResource(R.string.hotel_calendar_sunday),
        stringResource(R.string.hotel_calendar_monday),
        stringResource(R.string.hotel_calendar_tuesday),
        stringResource(R.string.hotel_calendar_wednesday),
        stringResource(R.string.hotel_calendar_thursday),
        stringResource(R.string.hotel_calendar_friday),
        stringResource(R.string.hotel_calendar_saturday)
    )

    // DayOfWeek values run from 1 for Monday to 7 for Sunday, so % 7 turns Sunday into shift 0 and
    // Monday into shift 1; with shift 1 the Sunday-first list becomes Monday through Saturday,
    // then Sunday.
    val shift = firstDayOfWeekFromLocale().value % 7

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        // drop followed by take keeps each of the seven labels exactly once, and weight(1f) gives
        // every label an equal column.
        for (dayOfWeek in daysOfWeek.drop(shift) + daysOfWeek.take(shift)) {
            Text(
                color = Color(0xFF575757),
                text = dayOfWeek,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraLight,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Draws one calendar cell, working out from today's date whether it is selectable, part of the
 * range band, or the stored date.
 */
@Composable
internal fun Day(
    day: CalendarDay,
    selection: DateSelection,
    selectedDateValue: CalendarDay?,
    onClick: (CalendarDay) -> Unit,
) {
    val currentDate = LocalDate.now()
    val isMonthDate = day.position == DayPosition.MonthDate
    val startPickDate = currentDate.plusDays(startDaysFromToday)
    val endPickDate = currentDate.plusDays(daysOfRange)
    // True only for dates of the shown month from today + 2 through today + 180 inclusive; for
    // example, if today is the 10th, the 10th and 11th are gray and the 12th is the first enabled
    // cell.
    val dateOnOver180Days = isMonthDate
            && day.date >= startPickDate
            && day.date <= endPickDate
    val isStartDate = dateOnOver180Days
            && day.date == selection.startDate
    val isEndDate = dateOnOver180Days
            && day.date == selection.endDate
    // Drives the filled circle and compares against the stored view model value, not the local
    // selection.
    val isSelectedItemValue = selectedDateValue != null && dateOnOver180Days && day.date == selectedDateValue.date

    // When both ends are set, the start and end cells draw only a half-width band facing into the
    // range.
    val isRangeSelected = isMonthDate
            && selection.startDate != null
            && selection.endDate != null

    val isBetweenDates = isMonthDate
            && selection.startDate != null
            && selection.endDate != null
            && day.date > selection.startDate
            && day.date < selection.endDate

    // The band shows only when DateSelection reports a complete selection; the circle does not
    // depend on this.
    val isInSelection = selection.hasCompleteSelection && (isBetweenDates || isStartDate || isEndDate)

    val backgroundColor = if (isInSelection) AppColor.dateBg else Color.Transparent

    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clickableNoRipple(enabled = dateOnOver180Days) {
                onClick(day)
            },
        contentAlignment = Alignment.Center
    ) {
        // Date selection background
        if (backgroundColor != Color.Transparent) {
            // Half width aligned to the inner edge for the start and end cells, full width for
            // days in between, zero otherwise, so neighbouring cells join into one strip.
            Box(
                modifier = Modifier
                    .align(
                        when {
                            isStartDate && isRangeSelected -> Alignment.CenterEnd
                            isEndDate && isRangeSelected -> Alignment.CenterStart
                            else -> Alignment.Center
                        }
                    )
                    .fillMaxWidth(
                        when {
                            isStartDate && isRangeSelected -> .5f
                            isEndDate && isRangeSelected -> .5f
                            isBetweenDates -> 1f
                            else -> 0f
                        }
                    )
                    .background(backgroundColor, RoundedCornerShape(0.dp))
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(if (isSelectedItemValue) AppColor.primary02 else Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            // Days outside the month keep their place in the layout but are invisible,
            // out-of-range days are gray, and the stored date is white on the colored circle.
            Text(
                text = day.date.dayOfMonth.toString(),
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraLight,
                color = if (!isMonthDate) Color.Transparent
                else if (!dateOnOver180Days) Color.Gray else if (isSelectedItemValue) Color.White
                else Color.Black,
                style = TextStyle(fontFamily = FontFamily(Font(R.font.noto_sans_regular)))
            )

        }
    }
}

/**
 * Turns a tap into a new DateSelection and passes it to onSelectionChanged.
 */
internal fun handleDateClick(
    clicked: CalendarDay,
    currentSelection: DateSelection,
    onSelectionChanged: (DateSelection) -> Unit,
    onServiceDealValueUpdated: () -> Unit) {
    // Days from neighbouring months leave the selection unchanged and call nothing.
    if (clicked.position != DayPosition.MonthDate) return
    val date = clicked.date

    // Every tap on a month date starts a fresh DateSelection that holds only startDate, dropping
    // any earlier start or end.
    val newSelection = when {
        /**
         * Only single date selection
         */
        else -> {
            DateSelection(startDate = date)
        }
    }

    onSelectionChanged(newSelection)
}

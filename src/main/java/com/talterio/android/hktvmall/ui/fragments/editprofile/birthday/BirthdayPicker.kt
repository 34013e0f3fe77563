/*
 * Shows a two-column year and month wheel picker for a birthday inside an animated overlay and
 * reports the chosen pair through onDone. The public composable owns the overlay's visibility
 * state and wraps onDone with BirthdayPickerHideAndDone before passing it to the private
 * composable. The private composable drives one pager state per column and mirrors the pages into
 * derived year and month values. It feeds those values into a flow pipeline and into
 * isInvalidMonth. For the current year, months after the current month are drawn blank, and the
 * Done button never reports them.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerCell
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerHeader
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerOverlay
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerWheel
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormSelectedBox

import java.util.Calendar

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn

@Composable
@Suppress("FunctionName", "LongMethod")
fun BirthdayPicker(
    years: List<String>,
    selectedYear: String,
    months: List<String>,
    selectedMonth: String,
    onDone: (String, String) -> Unit,
    onDisappear: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This scope and visibleState are handed to BirthdayPickerHideAndDone, so the wrapped done
    // callback can reach the overlay's visibility state.
    val scope = rememberCoroutineScope()
    // Starting at false with target true makes the overlay run its enter transition on first
    // composition rather than appearing already shown.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    EditFormPickerOverlay(onDisappear, modifier, visibleState) {
        BirthdayPicker(
            years,
            selectedYear,
            months,
            selectedMonth,
            BirthdayPickerHideAndDone(scope, onDone, visibleState),
            Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white))
        )
    }
}

@Composable
@Suppress("FunctionName", "LongMethod", "MagicNumber")
private fun BirthdayPicker(
    years: List<String>,
    selectedYear: String,
    months: List<String>,
    selectedMonth: String,
    onDone: (String, String) -> Unit,
    modifier: Modifier = Modifier
) {
    val scope = rememberCoroutineScope()
    val currentYear = remember { Calendar.getInstance().get(Calendar.YEAR) }
    val currentMonth = remember { Calendar.getInstance().get(Calendar.MONTH) + 1 }
    // If selectedYear is not in years, indexOf gives -1 and coerceAtLeast turns it into page 0,
    // the first year in the list.
    val yearPagerState = rememberPagerState(
        initialPage = remember(years, selectedYear) {
            years.indexOf(selectedYear).coerceAtLeast(0)
        },
        pageCount = { years.size }
    )
    val monthPagerState = rememberPagerState(
        initialPage = remember(months, selectedMonth) {
            months.indexOf(selectedMonth).coerceAtLeast(0)
        },
        pageCount = { months.size }
    )
    // These are read by the snapshot flows and by the month cells. getOrNull yields null when a
    // list is empty rather than throwing.
    val displayingYear = remember {
        derivedStateOf { years.getOrNull(yearPagerState.currentPage) }
    }
    val displayingMonth = remember {
        derivedStateOf { months.getOrNull(monthPagerState.currentPage) }
    }
    // Reacts to changes of the displayed year, month and month page
    LaunchedEffect(Unit) {
        // combine emits only after each of the three flows has produced a value, then again on any
        // change. Because nulls are filtered, an empty years or months list keeps the pipeline
        // silent. launchIn(this) ties collection to the effect, so it stops when the picker leaves
        // composition.
        combine(
            snapshotFlow(BirthdayPickerDisplayingYearReader(displayingYear)).filterNotNull(),
            snapshotFlow(BirthdayPickerDisplayingMonthReader(displayingMonth)).filterNotNull(),
            snapshotFlow(BirthdayPickerMonthScrollingReader(monthPagerState)),
            BirthdayPickerInvalidMonthSnapBack(scope, currentYear, currentMonth, monthPagerState)
        ).launchIn(this)
    }
    Column(modifier = modifier) {
        // The pages are read at the moment Done is pressed. With a current date of March 2024,
        // choosing "2024" and "5" reports ("2024", "3"). Choosing "2023" and "5" reports them
        // unchanged.
        EditFormPickerHeader(
            onDone = {
                val displayingYear = years[yearPagerState.currentPage]
                val displayingMonth = months[monthPagerState.currentPage]
                if (isInvalidMonth(currentYear, currentMonth, displayingYear, displayingMonth)) {
                    // currentMonth is converted with toString(), so it has no leading zero, for
                    // example "3".
                    onDone(displayingYear, currentMonth.toString())
                } else {
                    onDone(displayingYear, displayingMonth)
                }
            }
        )
        val pickerItemHeight = 36.dp
        // Seven visible rows of 36dp give 252dp. Adding 24dp above and below makes each wheel
        // 300dp tall.
        val pickerHeight = pickerItemHeight * 7
        val innerPaddingVertical = 24.dp
        val pickerWheelHeight = pickerHeight + innerPaddingVertical * 2
        Box(
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF7F7F7))
            ) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(pickerWheelHeight),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The leading weighted spacer pushes the year wheel and its label toward the
                    // middle of their half of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    EditFormPickerWheel(
                        yearPagerState,
                        pickerItemHeight,
                        7,
                        Modifier
                            .height(pickerWheelHeight)
                            .padding(vertical = innerPaddingVertical)
                    ) { index ->
                        EditFormPickerCell(
                            years[index],
                            yearPagerState,
                            index,
                            pickerItemHeight,
                            Modifier.padding(horizontal = 4.dp)
                        )
                    }
                    Text(
                        text = stringResource(R.string.edit_birthday_picker_year),
                        fontSize = 16.sp,
                        lineHeight = 26.sp
                    )
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(pickerWheelHeight),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    EditFormPickerWheel(
                        monthPagerState,
                        pickerItemHeight,
                        7,
                        Modifier.padding(vertical = innerPaddingVertical)
                    ) { index ->
                        val month = months[index]
                        Box(
                            modifier = Modifier.padding(start = 46.dp, end = 4.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // Invisible two-digit text keeps the cell width stable
                            Text(
                                text = "00",
                                modifier = Modifier.alpha(0f),
                                fontSize = 24.sp
                            )
                            // When no year is displayed yet, the current year is used, so future
                            // months of this year are hidden from the start. A blank spacer of one
                            // item height keeps the pager's slot spacing unchanged.
                            if (isInvalidMonth(
                                    currentYear,
                                    currentMonth,
                                    displayingYear.value ?: currentYear.toString(),
                                    month
                                )
                            ) {
                                Spacer(modifier = Modifier.height(pickerItemHeight))
                            } else {
                                EditFormPickerCell(month, monthPagerState, index, pickerItemHeight)
                            }
                        }
                    }
                    Text(
                        text = stringResource(R.string.edit_birthday_picker_month),
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 16.sp,
                        lineHeight = 26.sp
                    )
                }
            }
            // Drawn after the wheels inside a centered Box, so it is layered over the middle row
            // at one item's height.
            EditFormSelectedBox(
                pickerItemHeight,
                Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * True only when the year equals currentYear and the month exceeds currentMonth. Every month of
 * any other year passes. For example, with currentYear 2024 and currentMonth 3, ("2024", "4") is
 * invalid and ("2025", "12") is not. toInt() throws NumberFormatException for text that is not a
 * plain integer.
 */
internal fun isInvalidMonth(
    currentYear: Int,
    currentMonth: Int,
    displayingYear: String,
    displayingMonth: String
): Boolean = displayingYear.toInt() == currentYear && displayingMonth.toInt() > currentMonth

@Preview(showBackground = true)
@Suppress("MagicNumber")
@Composable
private fun BirthdayPickerPreview() {
    // Produces 101 years from "1950" to "2050" and months "1" to "12" with no leading zeros.
    val displayingYearList = (0..100).map { (1950 + it).toString() }
    val displayingMonthList = (1..12).map { it.toString() }
    // An empty selection is not found by indexOf, so both wheels start at their first page, 1950
    // and 1.
    val selectedYear = ""
    BirthdayPicker(
        displayingYearList,
        selectedYear,
        displayingMonthList,
        "",
        BirthdayPickerPreviewDone,
        Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.white))
    )
}

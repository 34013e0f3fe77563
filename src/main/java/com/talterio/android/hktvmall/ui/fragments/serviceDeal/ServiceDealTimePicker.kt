/*
 * Shows an hour, minute and AM/PM picker inside an overlay and reports the chosen values to the
 * caller. The public composable reads the stored selection for pKey from the view model, passes it
 * down as three strings, and sets the overlay's visibility target to false before forwarding a
 * picked triple. The private content composable owns three pager states and turns the hour and
 * minute pagers into looping wheels by repeating their lists many times, mapping each page back to
 * a value with modulo. A side effect watches the hour pager and flips the AM/PM pager when the
 * wheel crosses between 11 and 12. Values are read only when the header's done action runs, which
 * calls the update callback and then dismissPicker.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import android.content.res.Configuration
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerCell
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerHeader
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerOverlay
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormPickerWheel
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFormSelectedBox
import kotlinx.coroutines.launch

/**
 * If uiState, the map or the pKey entry is null, or the entry is not a ServiceDealTimeData, all
 * three strings are empty, and the content then opens on the first entry of each wheel.
 */
@Composable
fun ServiceDealTimePicker(
    pKey: String,
    viewModel: ServiceDealViewModel,
    onServiceDealValueUpdated: (String, String, String) -> Unit,
    dismissPicker: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // Starts at false with a target of true, so a transition to visible begins on first
    // composition; remember keeps recompositions from restarting it.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    val serviceDealValue = viewModel.uiState?.value?.serviceDealValue
    val timeData = serviceDealValue?.get(pKey) as? ServiceDealTimeData
    val selectedHour = timeData?.selectedHour ?: "" // Should be "9", "12", etc.
    val selectedMinute = timeData?.selectedMinute ?: "" // Should be "00", "15", etc.
    val selectedTime = timeData?.selectedTime ?: "" // Should be "AM" or "PM"
    EditFormPickerOverlay({ }, modifier, visibleState, dismissPicker) {
        ServiceDealTimePickerContent(
            selectedHour,
            selectedMinute,
            selectedTime,
            { hour, minute, amPm ->
                scope.launch {
                    // The visibility target is set to false before the callback runs, inside the
                    // same coroutine that reports the value.
                    visibleState.targetState = false
                    onServiceDealValueUpdated(hour, minute, amPm)
                }
            },
            dismissPicker,
            modifier = Modifier.fillMaxWidth().background(colorResource(R.color.white))
        )
    }
}

/**
 * Holds no selection state of its own beyond the pager positions; the picked strings are derived
 * from those positions only when the header's done action fires.
 */
@Composable
private fun ServiceDealTimePickerContent(
    selectedHour: String,
    selectedMinute: String,
    selectedTime: String,
    onServiceDealValueUpdated: (String, String, String) -> Unit,
    dismissPicker: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Define what should be displayed on the picker
    val hoursToDisplay = remember { (9..12).map { it.toString() } + (1..8).map { it.toString() } } // 9, 10, 11, 12, 1, 2, 3, ..., 8, 9, 10, ...
    val minutesToDisplay = remember { listOf("00", "15", "30", "45") }
    val timesToDisplay = remember { listOf("AM", "PM") }
    // Hack to be able to "loop" the pager naturally
    val totalPagesToScroll = 1000
    // With 12 hours and 1000 repeats the pager has 12000 pages; the start of 6000 is a multiple of
    // 12, so adding the index keeps the modulo mapping exact. For example, "12" is index 3, giving
    // page 6003, and 6003 % 12 = 3. An empty or unknown hour gives indexOf -1, which coerceAtLeast
    // turns into 0, so the wheel opens on "9" with about 6000 pages of room in each direction.
    val hourPagerState = rememberPagerState(
        initialPage = hoursToDisplay.size * totalPagesToScroll / 2 + hoursToDisplay.indexOf(selectedHour).coerceAtLeast(0),
        pageCount = { hoursToDisplay.size * totalPagesToScroll }
    )
    // The same scheme as the hours: 4000 pages starting from 2000, so "30" opens on page 2002, and
    // a missing minute opens on "00".
    val minutePagerState = rememberPagerState(
        initialPage = minutesToDisplay.size * totalPagesToScroll / 2 + minutesToDisplay.indexOf(selectedMinute).coerceAtLeast(0),
        pageCount = { minutesToDisplay.size * totalPagesToScroll }
    )
    // The AM/PM pager does not loop, so a page number equals its list index; a blank or unknown
    // value falls back to page 0, "AM".
    val initialAmPmCurrentPage = remember(timesToDisplay, selectedTime) { timesToDisplay.indexOf(selectedTime).coerceAtLeast(0) }
    val timePagerState = rememberPagerState(
        initialPage = initialAmPmCurrentPage,
        pageCount = { timesToDisplay.size }
    )
    LaunchedEffect(Unit) {
    }
    // Record the previous hour page, so that we can detect crossing between 11 and 12
    val timePickerCoroutineScope = rememberCoroutineScope()
    // Starts equal to the hour pager's first page, so the first run of the effect below sees no
    // crossing.
    var previousHourPage by remember { mutableStateOf(hourPagerState.currentPage) }
    // Restarts each time the hour pager's current page changes. The flip animation runs in a
    // separate remembered scope, so it is not cancelled when the next page change restarts this
    // effect.
    LaunchedEffect(hourPagerState.currentPage) {
        // Slots are compared modulo 12 rather than as raw pages. A move from page 6002 (index 2,
        // "11") to 6003 (index 3, "12") counts, and so does the reverse. A move from 6003 to 6004
        // ("12" to "1") does not, because index 4 is neither slot.
        fun shouldAutoScrollTime(currentPage: Int, hours: List<String>): Boolean {
            val currentIndex = currentPage % hours.size
            val previousIndex = previousHourPage % hours.size
            val indexOf12 = hours.indexOf("12")
            val indexOf11 = hours.indexOf("11")
            // Staying on the same slot, including on first composition where previousHourPage
            // equals currentPage, does not count as crossing.
            return currentIndex != previousIndex
                    &&
                    (currentIndex == indexOf12 || currentIndex == indexOf11)
                    &&
                    (previousIndex == indexOf12 || previousIndex == indexOf11)
        }

        val currentPage = hourPagerState.currentPage
        if (shouldAutoScrollTime(currentPage, hoursToDisplay)) {
            // Only when scrolling from AM to PM or PM to AM should we change the AM/PM pager value
            // Not checking the direction of scrolling
            timePickerCoroutineScope.launch {
                // Flips to whichever page is not current, without looking at the hour or at the
                // scroll direction; previousHourPage is updated only after the animation returns.
                timePagerState.animateScrollToPage(if (timePagerState.currentPage == 0) 1 else 0)
                previousHourPage = currentPage
            }
        } else {
            // Any non-crossing change still advances the reference page, so the next comparison is
            // made against the latest slot.
            previousHourPage = currentPage
        }
    }
    // The done action reduces the hour and minute pages modulo their list sizes and uses the AM/PM
    // page as a direct index. It then reports the triple and calls dismissPicker directly as well.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Now, we have something we can use to get the currently picked values
        EditFormPickerHeader(dismissPicker, onDone = {
            val pickedHour = hoursToDisplay[hourPagerState.currentPage % hoursToDisplay.size]
            val pickedMinute = minutesToDisplay[minutePagerState.currentPage % minutesToDisplay.size]
            val pickedTime = timesToDisplay[timePagerState.currentPage]
            onServiceDealValueUpdated(pickedHour, pickedMinute, pickedTime)
            dismissPicker()
        })
        // The height of each item. We expect each item to be of "uniform" height
        val pickerItemHeight: Dp = 36.dp
        // Only 7 rows should be shown
        val maxVisibleItemsToShow = 7
        // Seven rows of 36dp give 252dp, and the two 24dp strips bring the total to 300dp. These
        // strips match the 24dp vertical padding given to the wheels below.
        val timePickerHeight: Dp = (maxVisibleItemsToShow * pickerItemHeight) + (24.dp * 2)
        // Now for the picker
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // The three columns share the width equally. The spacer before the hour wheel and the
            // one after the AM/PM wheel push the outer wheels toward the middle column.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF7F7F7))
                ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This is the hours part
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(timePickerHeight)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.weight(1f))
                    EditFormPickerWheel(
                        hourPagerState,
                        pickerItemHeight,
                        maxVisibleItemsToShow,
                        modifier = Modifier
                            .height(timePickerHeight)
                            .padding(vertical = 24.dp)
                        ,
                    ) { index ->
                        val hour = hoursToDisplay[index % hoursToDisplay.size]
                        EditFormPickerCell(
                            hour,
                            hourPagerState,
                            index,
                            pickerItemHeight,
                            modifier = Modifier.padding(horizontal = 4.dp),
                        )
                    }
                }
                // This is the minutes part
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(timePickerHeight)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each minute cell is padded 46dp from the start. The transparent "00" at 24sp
                    // reserves a two-digit width, and CenterEnd aligns the visible cell to its
                    // right edge.
                    EditFormPickerWheel(
                        minutePagerState,
                        pickerItemHeight,
                        maxVisibleItemsToShow,
                        modifier = Modifier.padding(vertical = 24.dp),
                    ) { index ->
                        Box(
                            modifier = Modifier.padding(start = 46.dp, end = 4.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // Invisible placeholder that reserves the width of two digits
                            Text("00", modifier = Modifier.alpha(0f), fontSize = 24.sp)
                            // The cell receives the raw pager index together with the pager state,
                            // while its text is chosen by modulo over the four minute values.
                            EditFormPickerCell(
                                minutesToDisplay[index % minutesToDisplay.size],
                                minutePagerState,
                                index,
                                pickerItemHeight
                            )
                        }
                    }
                }
                // This is the AM/PM part
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(timePickerHeight)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The page index is used directly as the list index because this pager has
                    // exactly two pages.
                    EditFormPickerWheel(
                        timePagerState,
                        pickerItemHeight,
                        maxVisibleItemsToShow,
                        modifier = Modifier
                            .height(timePickerHeight)
                            .padding(vertical = 24.dp),
                    ) { index ->
                        val amPm = timesToDisplay[index]
                        EditFormPickerCell(
                            amPm,
                            timePagerState,
                            index,
                            pickerItemHeight,
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                    }
                    Spacer(Modifier.weight(1f))
                }
            }
            // Drawn after the Row inside a center-aligned Box, so it sits on top of the wheels,
            // centered vertically, and sized from the same item height.
            EditFormSelectedBox(pickerItemHeight, modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Both previews render only the content, without the overlay or a view model; the second uses a
 * foldable device in night mode.
 */
@Preview(name = "Time Picker", showBackground = true)
@Preview(
    name = "Time Picker",
    device = Devices.FOLDABLE,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true
)
@Composable
private fun VariantTimePickerPreview() {
    // The empty strings make every wheel fall back to index 0, so the preview shows 9, 00 and AM,
    // and both callbacks do nothing.
    ServiceDealTimePickerContent(
        "",
        "",
        "",
        { _, _, _ -> },
        {}
    )
}

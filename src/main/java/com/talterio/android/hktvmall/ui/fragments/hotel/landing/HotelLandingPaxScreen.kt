/*
 * Renders the guest picker from the given HotelPaxUiState and turns every tap into a
 * HotelPaxAction sent to onAction. The only local state is the age picked in the open sheet. The
 * child age rows follow childQuantity, and the age sheet is composed whenever showAgeBottomSheet
 * is true. Picking or dismissing in the sheet reports an age back through onAction, and the sheet
 * stays in composition until the caller's state turns that flag off.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxAction
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedAdultText
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedChildText
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedRoomText
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Guest picker: counters for rooms, adults and children, one age field per child, and an apply
 * button enabled while the selection is valid. The count limits are checked by the view model.
 */
@Composable
fun HotelLandingPaxScreen(
    modifier: Modifier = Modifier,
    uiState: HotelPaxUiState,
    onAction: (HotelPaxAction) -> Unit,
) {
    // Read once per composition and passed to the pluralized label helpers.
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            IconButton(onClick = { onAction(HotelPaxAction.OnClose) }, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(Icons.Default.Close, contentDescription = null, tint = AppColor.textPrimary)
            }
            Text(
                stringResource(R.string.hotel_capacity_title),
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // weight(1f) gives the list all the height not taken by the header and the button, so the
        // apply button stays visible at the bottom while the list scrolls.
        LazyColumn(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
            item {
                // The three counters share one lazy item, so they scroll as one block above the
                // child age rows. Each click wrapper is remembered with onAction as its key, so a
                // new wrapper is built only when a different onAction is passed.
                Counter(
                    getPluralizedRoomText(context, uiState.roomQuantity),
                    uiState.roomQuantity,
                    remember(onAction) { HotelPaxDecrementRoomClick(onAction) },
                    remember(onAction) { HotelPaxIncrementRoomClick(onAction) },
                )
                Counter(
                    getPluralizedAdultText(context, uiState.adultQuantity),
                    uiState.adultQuantity,
                    remember(onAction) { HotelPaxDecrementAdultClick(onAction) },
                    remember(onAction) { HotelPaxIncrementAdultClick(onAction) },
                )
                Counter(
                    getPluralizedChildText(context, uiState.childQuantity),
                    uiState.childQuantity,
                    remember(onAction) { HotelPaxDecrementChildClick(onAction) },
                    remember(onAction) { HotelPaxIncrementChildClick(onAction) },
                )
            }
            // Adds one row per child with a zero-based index. For example, a childQuantity of 2
            // gives indexes 0 and 1, labelled 1 and 2. If childrenAges is shorter than the count,
            // getOrNull gives null and the age text is empty.
            items(uiState.childQuantity) { index ->
                val age = uiState.childrenAges.getOrNull(index)
                // The outer vertical padding spaces the rows outside the border. The click
                // modifier comes after the border, so the whole bordered box sends
                // OnSelectChildAge with this row's index, and the gap between rows does not.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .border(1.dp, AppColor.strokePrimary, RoundedCornerShape(8.dp))
                        .clickableNoRipple { onAction(HotelPaxAction.OnSelectChildAge(index)) }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                ) {
                    Text(
                        stringResource(R.string.hotel_capacity_child_age_label, index + 1),
                        modifier = Modifier.weight(1f),
                        color = AppColor.textPrimary,
                        fontSize = 14.sp,
                    )
                    Text(age?.let { ageLabel(it) } ?: "", color = AppColor.textPrimary, fontSize = 14.sp)
                }
            }
        }
        // The button is disabled while isValid is false, so OnApply is sent only for a valid
        // selection.
        Button(
            onClick = { onAction(HotelPaxAction.OnApply) },
            enabled = uiState.isValid,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColor.green0),
        ) {
            Text(stringResource(R.string.hotel_capacity_apply))
        }
    }
    if (uiState.showAgeBottomSheet) {
        // The sheet starts at the selected child's stored age, or at 0 when childrenAges has no
        // entry at selectedChildIndex. Both confirming and dismissing report an age.
        ChildAgeSelectorBottomSheet(
            initialAge = uiState.childrenAges.getOrNull(uiState.selectedChildIndex) ?: 0,
            onAgeSelected = { onAction(HotelPaxAction.OnConfirmChildAge(it)) },
            onDismiss = { onAction(HotelPaxAction.OnDismissAgeBottomSheet(it)) },
        )
    }
}

/**
 * Replaces every {{age}} placeholder in the localized format. 0 becomes "< 1" and any other value
 * becomes its decimal text, so age 7 puts 7 in place of the placeholder.
 */
@Composable
internal fun ageLabel(age: Int): String =
    stringResource(R.string.hotel_capacity_child_age_format_year_old)
        .replace("{{age}}", if (age == 0) "< 1" else age.toString())

/** The age list; picking a row confirms it, dismissing reports the last picked age. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChildAgeSelectorBottomSheet(
    initialAge: Int,
    onAgeSelected: (Int) -> Unit,
    onDismiss: (Int) -> Unit,
) {
    // Remembered without a key, so initialAge is read only when the sheet enters composition. A
    // later initialAge does not reset it while the sheet stays shown.
    val selectedAge = remember { mutableIntStateOf(initialAge) }
    // Dismissing passes the current selectedAge value, which is initialAge unless the list content
    // changed it.
    ModalBottomSheet(onDismissRequest = { onDismiss(selectedAge.intValue) }, containerColor = AppColor.backgroundWhite) {
        Text(
            stringResource(R.string.hotel_capacity_child_age_select_title),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The list height is capped at 400 dp, so a long age list scrolls inside the sheet. Its
        // rows come from ChildAgeListContent, which gets the same selectedAge state.
        LazyColumn(
            modifier = Modifier.heightIn(max = 400.dp),
            content = ChildAgeListContent(selectedAge, onAgeSelected),
        )
    }
}

/** One row of the age list; the picked row is highlighted. */
@Composable
internal fun AgeOptionItem(label: String, isSelected: Boolean, onClick: () -> Unit) {
    // The background is applied before the click modifier and the padding comes last, so the
    // highlight and the tap area both cover the full padded row.
    Text(
        label,
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) AppColor.green2 else AppColor.backgroundWhite)
            .clickableNoRipple(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = if (isSelected) AppColor.green1 else AppColor.textPrimary,
        fontSize = 14.sp,
    )
}

/**
 * A labelled row with minus and plus buttons. Both buttons stay enabled at every count; the row
 * only shows count and calls the given lambdas.
 */
@Composable
private fun Counter(label: String, count: Int, onDecrement: () -> Unit, onIncrement: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(label, modifier = Modifier.weight(1f), color = AppColor.textPrimary, fontSize = 14.sp)
        OutlinedButton(onClick = onDecrement) { Text("-") }
        Text(count.toString(), color = AppColor.textPrimary, fontSize = 16.sp)
        OutlinedButton(onClick = onIncrement) { Text("+") }
    }
}

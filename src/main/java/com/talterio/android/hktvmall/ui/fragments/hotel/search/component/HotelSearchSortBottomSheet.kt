/*
 * Shows the sort sheet and its content. The sheet turns the sortByPrice flag into an option list
 * through HotelSearchSortUiState, and the content keeps a local pick seeded from the first checked
 * option. Confirm maps that pick back to a flag by testing its id against "sort_by_price", then
 * calls onSortSelected and then onDismiss. initialOptions holds the options of a state built with
 * random order set.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.TitleWithCloseButtonHeader
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.R

/** The sort options with the default (random order) chosen. */
internal val initialOptions: List<HotelOption> = HotelSearchSortUiState(isSortByRandom = true).options

/** Sort sheet: one choice between random order and price low to high, applied on confirm. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HotelSearchSortBottomSheet(
    sortByPrice: Boolean,
    onSortSelected: (HotelSearchSortUiState) -> Unit,
    onDismiss: () -> Unit,
) {
    // Back press, outside tap and the header's close button all reach onDismiss without
    // onSortSelected, so an unconfirmed pick is discarded.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColor.backgroundWhite,
        dragHandle = ComposableSingletons.HotelSearchSortBottomSheetKt.emptyDragHandle,
    ) {
        // Any id other than "sort_by_price", or a null pick when no option was checked, maps to
        // random order: isSortByPrice false and isSortByRandom true.
        HotelSearchSortContent(
            onCloseClick = onDismiss,
            filterOptions = HotelSearchSortUiState(isSortByPrice = sortByPrice, isSortByRandom = !sortByPrice).options,
            onConfirmClick = { selected ->
                val byPrice = selected?.id == "sort_by_price"
                onSortSelected(HotelSearchSortUiState(isSortByPrice = byPrice, isSortByRandom = !byPrice))
                onDismiss()
            },
        )
    }
}

/** The options as radio rows, starting from the checked one; confirm reports the chosen option. */
@Composable
fun HotelSearchSortContent(
    onCloseClick: () -> Unit,
    filterOptions: List<HotelOption>,
    onConfirmClick: (HotelOption?) -> Unit,
) {
    // Keyed on filterOptions, so a list that differs by equals re-seeds the pick from its first
    // checked option and drops any unconfirmed tap. With none checked, the pick starts as null and
    // no radio shows as selected.
    val selected = remember(filterOptions) { mutableStateOf(filterOptions.firstOrNull { it.checked }) }
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
        TitleWithCloseButtonHeader(title = stringResource(R.string.hotel_search_sorting), onClose = onCloseClick)
        // Rows follow list order, and a tap anywhere on the row or on its radio sets the same
        // pick.
        filterOptions.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple { selected.value = option }
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(option.label), modifier = Modifier.weight(1f), color = AppColor.textPrimary, fontSize = 16.sp)
                // Selection is matched by id, so a different HotelOption instance with the same id
                // still shows as selected.
                RadioButton(
                    selected = selected.value?.id == option.id,
                    onClick = { selected.value = option },
                    colors = RadioButtonDefaults.colors(selectedColor = AppColor.green0),
                )
            }
        }
        // Confirm passes the current pick, which may be null, and leaves closing to the caller's
        // onConfirmClick.
        Button(
            onClick = { onConfirmClick(selected.value) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColor.green0),
            content = ComposableSingletons.HotelSearchSortBottomSheetKt.confirmButtonLabel,
        )
    }
}

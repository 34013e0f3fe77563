/*
 * Draws the search result's filter bar as one row of three text chips. HotelFilterBar pairs each
 * HotelOption from the state with its click callback and orders the pairs by displaySeq.
 * FilterBarChip then draws each pair, taking its colours from the option's checked flag.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * The search result's filter chips: all filters, free cancellation and price, in their display order.
 */
@Composable
fun HotelFilterBar(
    uiState: HotelFilterBarUiState,
    onAllFilterClick: () -> Unit,
    onFilterPriceClick: () -> Unit,
    onCancelFreeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Sorting the pairs rather than the bare options keeps each callback with its chip. For
    // example, displaySeq 2, 0, 1 for all filters, free cancellation and price gives the order
    // free cancellation, price, all filters. sortedBy is stable, so equal displaySeq values keep
    // the listed order.
    val chips = listOf(
        uiState.allFilter to onAllFilterClick,
        uiState.cancelFree to onCancelFreeClick,
        uiState.price to onFilterPriceClick,
    ).sortedBy { it.first.displaySeq }
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        chips.forEach { (option, onClick) -> FilterBarChip(option, onClick) }
    }
}

/**
 * A checked chip gets a green fill, border and text; an unchecked one gets a white fill, stroke
 * border and primary text. Padding comes after clickableNoRipple, so the whole padded pill takes
 * the tap.
 */
@Composable
private fun FilterBarChip(option: HotelOption, onClick: () -> Unit) {
    Text(
        text = stringResource(option.label),
        modifier = Modifier
            .background(if (option.checked) AppColor.green2 else AppColor.backgroundWhite, RoundedCornerShape(16.dp))
            .border(1.dp, if (option.checked) AppColor.green0 else AppColor.strokePrimary, RoundedCornerShape(16.dp))
            .clickableNoRipple(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (option.checked) AppColor.green1 else AppColor.textPrimary,
        fontSize = 12.sp,
    )
}

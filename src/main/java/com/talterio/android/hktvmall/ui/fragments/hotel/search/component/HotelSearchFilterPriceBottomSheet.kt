/*
 * Shows the per-night price sheet, along with the small accessors its callback classes share. The
 * composable remembers four states: draft, the working priceRange, and the minText and maxText
 * field strings. Slider moves go through HotelSearchFilterPriceRangeChange and then rewrite both
 * texts from the stored range, while typed text goes through the Min and Max text handlers, which
 * change only their own field and the range. Reset sets the range to bounds and rewrites both
 * texts, and Apply runs applyAndClose, which reports whole numbers and closes the sheet.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.PriceSlider
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.TitleWithCloseButtonHeader
import com.talterio.android.hktvmall.ui.theme.AppColor
import kotlin.math.roundToInt

/** Whole price range of the slider, in HKD per night. */
private val PRICE_BOUNDS = 0f..20000f

/**
 * Per-night price filter: the slider and its two text fields edit a working range; Reset goes back
 * to the whole range and Apply hands the range on as whole dollars and closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HotelSearchFilterPriceBottomSheet(
    state: HotelSearchFilterPriceBottomSheetUiState,
    onApply: (HotelSearchFilterPriceBottomSheetUiState) -> Unit,
    onDismiss: () -> Unit,
) {
    val bounds = PRICE_BOUNDS
    // remember without keys keeps the first state while the sheet stays composed, so a different
    // state passed in later does not reseed it; minPrice 200 and maxPrice 800 give 200f..800f.
    val draft = remember { mutableStateOf(state.minPrice.toFloat()..state.maxPrice.toFloat()) }
    val priceRange = remember { mutableStateOf(draft.value) }
    // The field texts start as plain Int strings such as "200" and are not reformatted until the
    // slider or Reset rewrites them.
    val minText = remember { mutableStateOf(state.minPrice.toString()) }
    val maxText = remember { mutableStateOf(state.maxPrice.toString()) }
    // Rounds with roundToInt, where ties go up, so a working range of 299.5..1200.4 is reported as
    // 300 and 1200.
    val onRangeApply: (ClosedFloatingPointRange<Float>) -> Unit = {
        onApply(HotelSearchFilterPriceBottomSheetUiState(it.start.roundToInt(), it.endInclusive.roundToInt()))
    }
    // Dismissing by back press or outside tap only calls onDismiss, so an unapplied working range
    // is never reported; skipPartiallyExpanded opens the sheet fully and the empty dragHandle
    // draws no handle.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColor.backgroundWhite,
        dragHandle = {},
    ) {
        TitleWithCloseButtonHeader(title = stringResource(R.string.hotel_search_price), onClose = onDismiss)
        // Reading priceRange here ties recomposition to range changes. The slider callback below
        // rewrites both texts from the stored range rather than the raw slider value, so a drag to
        // 149.6 shows "150".
        val range = getPriceRange(priceRange)
        // The text fields follow the slider; typed text is kept as typed until the slider moves.
        PriceSlider(
            range = range,
            bounds = bounds,
            minValue = minText.value,
            maxValue = maxText.value,
            onRangeChange = {
                HotelSearchFilterPriceRangeChange(bounds, priceRange)(it)
                setMinText(minText, getPriceRange(priceRange).start.roundToInt().toString())
                setMaxText(maxText, getPriceRange(priceRange).endInclusive.roundToInt().toString())
            },
            onMinTextChange = HotelSearchFilterPriceMinTextChange(minText, bounds, priceRange),
            onMaxTextChange = HotelSearchFilterPriceMaxTextChange(maxText, bounds, priceRange),
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Reset changes only the working range and the two texts, setting them to 0..20000,
            // "0" and "20000"; nothing is reported until Apply.
            OutlinedButton(
                onClick = {
                    HotelSearchFilterPriceResetRange(bounds, priceRange)()
                    setMinText(minText, bounds.start.roundToInt().toString())
                    setMaxText(maxText, bounds.endInclusive.roundToInt().toString())
                },
                modifier = Modifier.weight(1f),
            ) {
                Text(stringResource(R.string.hotel_search_reset), color = AppColor.textPrimary)
            }
            Button(
                onClick = HotelSearchFilterPriceApplyClick(
                    onRangeApply, onDismiss, draft, priceRange,
                ),
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = AppColor.green0),
            ) {
                Text(stringResource(R.string.hotel_search_filter_apply))
            }
        }
    }
}

/**
 * This getter is shared by the sheet and by the range and text handlers; calling it during
 * composition subscribes the caller to range changes.
 */
internal fun getPriceRange(priceRange: MutableState<ClosedFloatingPointRange<Float>>): ClosedFloatingPointRange<Float> =
    priceRange.value

internal fun setPriceRange(
    priceRange: MutableState<ClosedFloatingPointRange<Float>>,
    value: ClosedFloatingPointRange<Float>,
) {
    priceRange.value = value
}

/**
 * The text setters store the string as given, with no parsing, so empty or non-numeric text can
 * sit in the fields.
 */
internal fun setMinText(minText: MutableState<String>, value: String) {
    minText.value = value
}

internal fun setMaxText(maxText: MutableState<String>, value: String) {
    maxText.value = value
}

/** The typed digits as a price clamped to bounds, or null while the text is not a number. */
internal fun parseToBoundedFloatOrNull(bounds: ClosedFloatingPointRange<Float>, digits: String): Float? =
    digits.toFloatOrNull()?.let { clampToBounds(bounds, it) }

/** Keeps the working range as the applied one, hands it on and closes the sheet. */
internal fun applyAndClose(
    onApply: (ClosedFloatingPointRange<Float>) -> Unit,
    onDismissRequest: () -> Unit,
    draft: MutableState<ClosedFloatingPointRange<Float>>,
    priceRange: MutableState<ClosedFloatingPointRange<Float>>,
) {
    // draft takes the working range first, then onApply receives that same range, and the dismiss
    // request comes last, so the report happens while the sheet is still shown.
    draft.value = priceRange.value
    onApply(priceRange.value)
    onDismissRequest()
}

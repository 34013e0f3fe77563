/*
 * Folds the all-filter sheet's separate price state into its draft at apply time. It shares three
 * Compose states with the sheet: it writes draftDelegate, reads priceRangeDelegate and
 * filterCountDelegate, then calls onApply once per tap.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Writes the selected price range into the draft, then hands the draft and the filter count over.
internal class HotelSearchAllFilterApplyClick(
    private val onApply: (HotelSearchAllFilterUiState, Int) -> Unit,
    private val draftDelegate: MutableState<HotelSearchAllFilterUiState>,
    private val priceRangeDelegate: MutableState<ClosedFloatingPointRange<Float>>,
    private val filterCountDelegate: State<Int>,
) : () -> Unit {
    /**
     * The price range is committed only here. Until then slider and text edits change
     * priceRangeDelegate alone, not the draft.
     */
    override fun invoke() {
        // toInt truncates, so a slider range of 1500.7 to 9999.9 is stored as 1500 and 9999. Both
        // values fill the first two copy parameters by position.
        draftDelegate.value = draftDelegate.value.copy(
            priceRangeDelegate.value.start.toInt(),
            priceRangeDelegate.value.endInclusive.toInt(),
        )
        // This reads the draft after the copy above, so onApply receives the committed price
        // bounds.
        onApply(draftDelegate.value, filterCountDelegate.value)
    }
}

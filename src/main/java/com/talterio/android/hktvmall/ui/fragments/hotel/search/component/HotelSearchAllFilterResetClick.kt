/*
 * Reads only uiState and writes two shared states, the draft first and the slider range second;
 * after a click both hold the same 0 and 20000 price span.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomChecked

// Resets every filter of the draft and the price range to their defaults.
internal class HotelSearchAllFilterResetClick(
    private val uiState: HotelSearchAllFilterUiState,
    private val draftDelegate: MutableState<HotelSearchAllFilterUiState>,
    private val priceRangeDelegate: MutableState<ClosedFloatingPointRange<Float>>,
) : () -> Unit {
    /**
     * The draft is rebuilt from uiState, not from the current draft, so any unsaved edits are
     * dropped. The literals 0 and 20000 must match the price range set below.
     */
    override fun invoke() {
        // copy is called positionally, so these five values replace the first five parameters of
        // HotelSearchAllFilterUiState in declared order and any later ones keep uiState's values;
        // reordering those parameters changes what is reset.
        draftDelegate.value = uiState.copy(
            0,
            20000,
            HotKeywordChecked(),
            HotelChecked(),
            RoomChecked(),
        )
        // This stays in step with the draft's bounds, so the slider shows the same 0 to 20000
        // span.
        priceRangeDelegate.value = 0f..20000f
    }
}

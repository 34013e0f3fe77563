/*
 * A suspend block for launch that calls onDismissRequest at most once per run, after checking both
 * currentValue and targetValue of the sheet state. It does not wait for the sheet to reach Hidden,
 * so if it is launched too early it simply does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class StickyBarSheetDismissWhenHidden(
    private val sheetState: BottomSheetWithStickyBarState,
    private val onDismissRequest: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Dismiss only when the sheet rests at Hidden and no move toward another value is pending,
        // so a sheet mid-animation is not dismissed.
        if (sheetState.currentValue == SheetValue.Hidden && sheetState.targetValue == SheetValue.Hidden) {
            onDismissRequest()
        }
    }
}

/*
 * Suspending check, run from a coroutine scope, that calls onDismissRequest when the sheet state
 * is fully hidden; it reads both values once per run and does not wait or loop.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetOverlayDismissWhenHiddenEffect(
    private val sheetState: BottomSheetOverlayState,
    private val onDismissRequest: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both values must be Hidden, so a sheet still animating toward Hidden does not dismiss
        // early.
        if (sheetState.currentValue == SheetValue.Hidden && sheetState.targetValue == SheetValue.Hidden) {
            onDismissRequest()
        }
    }
}

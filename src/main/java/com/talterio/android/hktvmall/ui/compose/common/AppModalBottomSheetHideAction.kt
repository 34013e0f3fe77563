/*
 * Wraps hiding a Material 3 sheet state as a suspend function of a scope, so it can be passed
 * where that closure type is expected; the scope argument is not read.
 */
package com.talterio.android.hktvmall.ui.compose.common

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class AppModalBottomSheetHideAction(
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Suspends until the sheet state call completes, so this closure must run inside a
        // coroutine such as a launched effect.
        sheetState.hide()
    }
}

/*
 * Provides the effect body that its caller reruns whenever the sheet's settled or target value
 * changes. Each run reads both values once, calls the dismiss callback when both are Hidden, and
 * otherwise does nothing.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.post

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.SheetValue

/**
 * Fires the dismiss callback only once the sheet has fully settled hidden.
 */
class PostCommentSheetHiddenDismissEffect(
    private val sheetState: PostCommentBottomSheetState,
    private val onDismissRequest: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both values must be Hidden: a sheet still animating toward Hidden, or starting to open
        // from it, must not be dismissed.
        if (sheetState.currentValue == SheetValue.Hidden && sheetState.targetValue == SheetValue.Hidden) {
            onDismissRequest()
        }
    }
}

package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

/**
 * Remembers a [PostCommentBottomSheetState] for the current density; a new state is made only when
 * one of the arguments changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberPostCommentBottomSheetState(
    initialValue: SheetValue = SheetValue.Hidden,
    partiallyExpandedFraction: Float = 0.5f,
    skipPartiallyExpanded: Boolean = false,
): PostCommentBottomSheetState {
    // Density is a key, so a density change gives a new state and drops the old one's position.
    val density = LocalDensity.current
    // Changing partiallyExpandedFraction or skipPartiallyExpanded also makes a new state, which
    // restarts at initialValue.
    return remember(initialValue, partiallyExpandedFraction, skipPartiallyExpanded, density) {
        PostCommentBottomSheetState(initialValue, partiallyExpandedFraction, skipPartiallyExpanded, density)
    }
}

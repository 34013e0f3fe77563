/*
 * Composable label for the sample sheet's close button; it ignores the RowScope it is given and
 * draws fixed text.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Stateless label for the close button.
 */
internal object BottomSheetOverlaySampleCloseButtonLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        Text("Close")
    }
}

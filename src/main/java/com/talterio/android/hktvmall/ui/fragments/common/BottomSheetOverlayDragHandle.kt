/*
 * Composable drag handle: a 40 by 4 dp bar with 2 dp corners, centred in a full-width strip. Its
 * colour is the theme's onSurfaceVariant at 20% alpha, so it follows the active colour scheme.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws the sheet's drag handle as a fixed, stateless piece of content.
 */
internal object BottomSheetOverlayDragHandle : @Composable () -> Unit {
    /**
     * Of the 24 dp height, the vertical padding takes 16 dp, leaving an 8 dp band in which the 4
     * dp bar is centred.
     */
    @Composable
    override fun invoke() {
        // Full width, 24dp tall, with 8dp vertical padding around the handle.
        Box(
            modifier = Modifier.fillMaxWidth().height(24.dp).padding(vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Small rounded drag handle centered at the top of the sheet
            Box(
                Modifier.width(40.dp).height(4.dp).background(
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f),
                    RoundedCornerShape(2.dp),
                )
            )
        }
    }
}

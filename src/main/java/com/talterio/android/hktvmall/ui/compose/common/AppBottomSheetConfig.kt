package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Configuration for app-wide bottom sheets.
 */
data class AppBottomSheetConfig(
    /**
     * Hides the intermediate halfExpanded anchor. The sheet transitions hidden ↔ fully expanded only.
     */
    val skipPartiallyExpanded: Boolean = true,

    /**
     * Backdrop color behind the sheet.
     */
    val scrimColor: Color = Color.Black.copy(alpha = 0.4f),

    /**
     * Background color of the sheet surface.
     */
    val containerColor: Color = Color.White,

    /**
     * Corner radius for the top corners of the sheet.
     */
    val cornerRadius: Dp = 16.dp,

    /**
     * Maximum height of the sheet.
     */
    val initialMaxHeight: Dp = 600.dp,

    /**
     * Initial content height as fraction of screen height (0.0-1.0).
     */
    val initialHeightFraction: Float = 0.6f,

    /**
     * Whether to show the drag handle (grip) at the top of the sheet.
     */
    val showGrip: Boolean = false,
)

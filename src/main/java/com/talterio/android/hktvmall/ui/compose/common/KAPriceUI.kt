/*
 * Holds a named price string with its background and foreground colours.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.ui.graphics.Color

internal data class KAPriceUI(
    val name: String,
    val price: String,
    val background: Color,
    val foreground: Color,
)

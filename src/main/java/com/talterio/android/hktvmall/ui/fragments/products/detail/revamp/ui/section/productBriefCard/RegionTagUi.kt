/*
 * Holds a tag label with its card and text colours, but no description.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.ui.graphics.Color

data class RegionTagUi(
    val text: String,
    val cardColor: Color,
    val textColor: Color
)

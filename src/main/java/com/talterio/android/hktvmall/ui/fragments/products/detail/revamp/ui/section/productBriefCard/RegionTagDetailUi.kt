/*
 * Holds display data for a tag: its label, card and text colours, and a description.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.ui.graphics.Color

data class RegionTagDetailUi(
    val text: String,
    val cardColor: Color,
    val textColor: Color,
    val description: String
)

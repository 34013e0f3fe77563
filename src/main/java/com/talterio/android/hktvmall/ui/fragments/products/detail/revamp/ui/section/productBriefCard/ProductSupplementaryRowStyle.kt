package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/**
 * How a supplementary row of the brief card looks: its title, the title's colour, and whether the
 * row ends in an arrow.
 */
data class ProductSupplementaryRowStyle(
    @StringRes val title: Int,
    val titleColor: Color,
    val showArrow: Boolean = true,
)

/*
 * Groups six Compose colors for one card into a single immutable value.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.ui.graphics.Color

/**
 * Every color has a default, so callers pass only the ones they change.
 */
data class BMSMCardStyle(
    val mainCardColor: Color = Color(0xFFFFF2E6),
    val percentageBubbleColor: Color = Color(0x1AFF5D40),
    val startColor: Color = Color(0xFFFFA468),
    val endColor: Color = Color(0xFFFF644A),
    val textColor: Color = Color(0xFFFF6C40),
    val priceTextColor: Color = Color(0xFFCF062A)
)

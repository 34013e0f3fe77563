/*
 * Two-segment status row styling plus whether the center dot shows.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

data class MainlandShippingStatusUiModel(
    val leftStyle: MainlandShippingSegmentStyle,
    val rightStyle: MainlandShippingSegmentStyle,
    val showCenterDot: Boolean
)

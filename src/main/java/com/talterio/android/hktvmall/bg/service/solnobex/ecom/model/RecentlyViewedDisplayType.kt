/*
 * Serializable enum that picks between a page and a horizontal scroll for showing recently viewed
 * items.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
public enum class RecentlyViewedDisplayType {
    PAGE,
    HORIZONTAL_SCROLL
}

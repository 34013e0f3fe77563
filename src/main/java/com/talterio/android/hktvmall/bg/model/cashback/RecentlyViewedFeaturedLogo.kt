/*
 * Plain value pairing a business id with a Long timestamp; data class equality compares both
 * fields.
 */
package com.talterio.android.hktvmall.bg.model.cashback

data class RecentlyViewedFeaturedLogo(
    val businessId: String,
    val timestamp: Long
)

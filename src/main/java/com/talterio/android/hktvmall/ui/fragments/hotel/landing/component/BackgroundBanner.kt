/*
 * Serializable holder for an optional background image URL.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundBanner(
    val url: String?
)

/*
 * Serializable search box data whose subTitle field is read from the JSON key subtitle.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelHotSearchBox(
    val backgroundBanner: BackgroundBanner?,
    val title: HotelSearchTitle?,
    @SerialName("subtitle")
    val subTitle: HotelSearchSubTitle?
)

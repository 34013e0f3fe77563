/*
 * Two choices, RoomRate and PersonalRate, serialized under their constant names.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
enum class RoomRateOrPersonRate {
    RoomRate, PersonalRate
}

package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The discount block of an availability response; nothing reads its content yet.
 */
@Serializable
class RoomDiscount

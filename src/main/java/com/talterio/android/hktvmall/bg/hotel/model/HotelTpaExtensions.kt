package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The TPA extensions of a hotel info; nothing reads their content yet.
 */
@Serializable
class HotelTpaExtensions

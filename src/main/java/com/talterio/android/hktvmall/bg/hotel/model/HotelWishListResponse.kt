package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * Answer of the hotel wish-list endpoints; status "100" means the call succeeded. data is absent
 * for adds and deletes.
 */
@Serializable
data class HotelWishListResponse<T>(
    val status: String? = null,
    val message: String? = null,
    val data: T? = null,
)

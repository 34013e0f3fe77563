/*
 * Maps a hotel's pet and guide-dog fields to and from capitalized JSON keys; every field is
 * nullable.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelPetFriendly(
    @SerialName("PetsGuideDogs")
    val petsGuideDogs: String?,
    @SerialName("GuideDogs")
    val guideDogs: String?,
    @SerialName("NotAcceptPets")
    val notAcceptPets: String?,
)

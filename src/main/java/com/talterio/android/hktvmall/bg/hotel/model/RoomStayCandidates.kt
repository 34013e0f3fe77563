/*
 * Holds the serialized RoomStayCandidate list, which the payload may set to null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomStayCandidates(
    @SerialName("RoomStayCandidate") val roomStayCandidate: List<RoomStayCandidate>?
)

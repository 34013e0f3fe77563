/*
 * Holds the optional list of rate plan candidates for serialization.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An explicit null under "RatePlanCandidate" stays null, not an empty list.
 */
@Serializable
data class RatePlanCandidates(
    @SerialName("RatePlanCandidate")
    val ratePlanCandidate: List<RatePlanCandidate>?
)

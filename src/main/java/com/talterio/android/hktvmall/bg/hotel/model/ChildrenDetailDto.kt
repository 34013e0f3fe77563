/*
 * Serializable pair of nullable children age and count, written under keys ChildrenAge and Count.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChildrenDetailDto(
    @SerialName("ChildrenAge")
    val childrenAge: Int?,
    @SerialName("Count")
    val count: Int?
)

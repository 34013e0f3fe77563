/*
 * Serializable child record whose age and name become null when absent from decoded input.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChildDetail(
    @SerialName("age")
    val age: Int? = null,
    @SerialName("name")
    val name: String? = null,
)

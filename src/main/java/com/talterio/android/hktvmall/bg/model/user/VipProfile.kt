/*
 * Serializable VIP membership details, with every field nullable.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
data class VipProfile(
    val vip: Boolean?,
    val membershipLevel: String?,
    val name: String?,
    val priority: Int?,
)

/*
 * Serializable community user profile; every field is nullable, so readers must handle null
 * values.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

@Serializable
data class CommunityUserInfo(
    val membershipLevel: String?,
    val name: String?,
    val role: Role?,
    val pk: String?,
    val blocked: Boolean?,
)

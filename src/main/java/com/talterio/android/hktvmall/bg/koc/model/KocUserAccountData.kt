/*
 * Serializable model of a user account's profile fields; every property is nullable, so any of
 * them may hold null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocUserAccountData(
    val accountLevel: Int?,
    val description: String?,
    val kocUserRole: String?,
    val membershipLevel: String?,
    val name: String?,
    val photoUrl: String?,
    val profileId: String?,
    val uuid: String?
)

/*
 * Serializable data holding one related user's profile, counts and follow or block flags; every
 * property is nullable and lacks a default, so consumers must handle null for each field.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable 
data class KocRelatedUserData constructor(
    val accountLevel: Int?,
    val blocking: Boolean?,
    val createDate: Long?,
    val description: String?,
    val followers: Int?,
    val following: Boolean?,
    val kocUserRole: String?,
    val membershipLevel: String?,
    val name: String?,
    val photoUrl: String?,
    val profileId: String?,
    val uuid: String?
)

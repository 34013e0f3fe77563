/*
 * Holds a user's profile fields required by KocUserDetail, plus a follow flag read from the JSON
 * key "following", and is decoded through kotlinx.serialization.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so callers must handle null for each field, including isFollowing.
 */
@Serializable
data class OtherUserDetail(
    override val uuid: String?,
    override val name: String?,
    override val description: String?,
    override val kocUserRole: String?,
    override val membershipLevel: KocMembershipLevel?,
    override val accountLevel: Int?,
    override val profileIconUrl: String?,
    override val postAmount: Int?,
    override val followerAmount: Int?,
    override val followingAmount: Int?,
    override val profileId: String?,
    @SerialName("following")
    val isFollowing: Boolean?
) : KocUserDetail

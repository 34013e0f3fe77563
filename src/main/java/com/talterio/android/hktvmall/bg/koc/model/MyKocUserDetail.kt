package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * The signed-in user's own KOC profile. All fields are nullable because payloads may omit them.
 */
@Serializable
data class MyKocUserDetail(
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
) : KocUserDetail

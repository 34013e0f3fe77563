package com.talterio.android.hktvmall.bg.koc.model

/** The profile fields every KOC user detail carries, whoever's profile it is. */
interface KocUserDetail {
    /**
     * Every field is nullable so implementers can map payloads that omit any of them.
     */
    val uuid: String?
    val name: String?
    val description: String?
    val kocUserRole: String?
    val membershipLevel: KocMembershipLevel?
    val accountLevel: Int?
    val profileIconUrl: String?
    val postAmount: Int?
    val followerAmount: Int?
    val followingAmount: Int?
    val profileId: String?
}

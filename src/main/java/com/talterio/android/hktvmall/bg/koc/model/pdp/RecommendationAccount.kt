package com.talterio.android.hktvmall.bg.koc.model.pdp

import com.talterio.android.hktvmall.bg.koc.model.KocMembershipLevel
import kotlinx.serialization.Serializable

/**
 * Serializable data for a recommending account; every field but membershipLevel is nullable, so a
 * payload may omit any of them.
 */
@Serializable
data class RecommendationAccount(
    // koc recommendation account uuid
    val uuid: String?,

    // koc recommendation account name
    val name: String?,

    // membership level
    val membershipLevel: KocMembershipLevel,

    // account level
    val accountLevel: Int?,

    // koc recommendation account avatar url
    val photoUrl: String?,

    // koc recommendation account role
    val kocUserRole: KocUserRole?
) {
}

/*
 * Holds one serializable page of related users alongside the account data and pagination, each of
 * which may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocUserListPage(
    val userAccountData: KocUserAccountData?,
    val allRelatedUsers: KocRelatedUsersList?,
    val pagination: KocPagination?
)

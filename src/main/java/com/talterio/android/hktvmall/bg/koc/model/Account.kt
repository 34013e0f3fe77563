/*
 * Serializable account record: uuid, photo URL and user page URL, all nullable.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val uuid: String?,
    val photoUrl: String?,
    val userPageUrl: String?
)

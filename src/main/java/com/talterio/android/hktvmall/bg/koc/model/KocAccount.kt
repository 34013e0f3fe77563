/*
 * Holds one account record that kotlinx.serialization can encode and decode; every field is
 * nullable, so null input values are accepted.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocAccount (
    val uuid: String?,
    val description: String?,
    val kocUserRole: String?,
    val name: String?,
    val photoUrl: String?,
    val hybrisId: String?,
    val profileId: String?
)

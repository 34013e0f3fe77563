/*
 * Holds a role name and its text, background and border colours as nullable strings for
 * kotlinx.serialization.
 */
package com.talterio.android.hktvmall.bg.koc.model.pdp

import kotlinx.serialization.Serializable

@Serializable
data class KocUserRole(
    val name: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val borderColor: String?,
)

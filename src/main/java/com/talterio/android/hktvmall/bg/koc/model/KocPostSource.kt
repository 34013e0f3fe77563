/*
 * Serializable record of three nullable strings: source name, profile redirect URL and icon URL.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostSource(
    val source: String?,
    val sourceProfileRedirectUrl: String?,
    val sourceIconUrl: String?
)

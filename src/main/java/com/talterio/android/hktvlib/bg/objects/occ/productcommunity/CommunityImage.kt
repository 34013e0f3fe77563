/*
 * Serializable data record pairing an image code with its URL; either may be null.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

@Serializable
data class CommunityImage(
    val code: String?,
    val url: String?
)

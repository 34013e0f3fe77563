/*
 * Serializable pairing of a bannerKolId with a nullable list of kolId strings.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class KolListItem(
    val bannerKolId: String?,
    val kolIdList: List<String>?
)

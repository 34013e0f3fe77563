/*
 * Serializable banner record: image URL, click-through URL, name and mabsRefId, each nullable.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    val imageUrl: String?,
    val clickThroughUrl: String?,
    val name: String?,
    val mabsRefId: String?
)

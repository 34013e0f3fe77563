/*
 * Holds one image entry for kotlinx.serialization; every field accepts null, but since none has a
 * default, each key must still appear.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageComponent(
    val id: String?,
    val url: String?,
    val altText: String?,
    val profilePageUrl: String?,
    val clickThroughUrl: String?,
    val name: String?,
    val gaAction: String?,
    val mMabsRefId: String?,
    val title: String?,
)

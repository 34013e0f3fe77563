/*
 * Serializable featured-text block pairing a nullable subtype with nullable default-text and
 * content-header TextData.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class FeaturedTextData(
    val subtype: FeaturedTextSubtype?,
    val defaultText: TextData?,
    val contentHeader: TextData?
)

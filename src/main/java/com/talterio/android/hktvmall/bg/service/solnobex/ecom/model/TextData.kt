/*
 * Serializable text with an optional font color; both fields accept null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class TextData(
    val text: String?,
    val fontColor: ColorData?
)

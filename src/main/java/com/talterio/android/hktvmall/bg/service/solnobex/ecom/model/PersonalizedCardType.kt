/*
 * Serializable enum marking a personalized card as an image or a video; renaming a constant
 * changes its serialized name.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
public enum class PersonalizedCardType {
    IMAGE,
    VIDEO
}

package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** What a hero slide shows: a picture, or the video of the KOC post named by its postId. */
@Serializable
enum class HeroSliderItemSubType {
    /**
     * Names must match the sent strings; with default settings an unknown value fails decoding.
     */
    IMAGE,
    VIDEO
}

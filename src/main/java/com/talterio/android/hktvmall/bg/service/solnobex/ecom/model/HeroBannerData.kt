/*
 * Serializable model holding a single hero banner image, which may be null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class HeroBannerData(
    val banner: ImageData?
)

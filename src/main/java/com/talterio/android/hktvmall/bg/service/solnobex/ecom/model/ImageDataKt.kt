/*
 * Maps a serializable ImageData onto the PageComponents.ImageData type by copying all four fields
 * across.
 */
@file:JvmName("ImageDataKt")

package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents

/**
 * Null fields are assigned as null rather than skipped.
 */
fun ImageData.toPageComponentsImageData() = PageComponents.ImageData().also {
    it.url = this.url
    it.altText = this.altText
    it.clickThroughUrl = this.clickThroughUrl
    it.mabsRefId = this.mabsRefId
}

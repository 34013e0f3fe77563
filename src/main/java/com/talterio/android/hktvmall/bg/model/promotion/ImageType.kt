/*
 * Serializable image kinds, encoded by constant name, with UNKNOWN as an ordinary constant.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.Serializable

@Serializable
enum class ImageType {
    PRIMARY,
    GALLERY,
    UNKNOWN,
}

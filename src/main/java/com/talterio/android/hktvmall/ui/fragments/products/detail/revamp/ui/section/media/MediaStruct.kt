/*
 * Holds an optional media list and an optional drawable mask resource.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.annotation.DrawableRes

data class MediaStruct(
    val skuMediaList: List<MediaItem>? = null,
    @DrawableRes val maskImageRes: Int? = null,
)

/*
 * Builds the media list for a product: every gallery video first, then every default image, each
 * in source order, plus an overlay resource from OverlayImageHelper. A null product gives null;
 * any other product gives a non-empty list.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.utils.OverlayImageHelper

object MediaDelegate {

    private fun provideSkuOverlayRes(product: OCCProduct): Int? {
        return OverlayImageHelper.INSTANCE.getImageOverlayRes(product)
    }

    fun provideMediaList(product: OCCProduct?): MediaStruct? {
        if (product == null) return null

        // Null or empty video or image lists add nothing, so either kind may be missing.
        val list = buildList {
            product.videos?.galleryUrls?.takeIf {
                it.isNotEmpty()
            }?.let { videos ->
                videos.forEach {
                    add(MediaItem.Video(videoUrl = it))
                }
            }

            product.defaultImageList?.takeIf {
                it.isNotEmpty()
            }?.let { images ->
                images.forEach {
                    add(MediaItem.Image(url = it))
                }
            }
        }

        // Because of ifEmpty, skuMediaList holds at least one entry even when the product has
        // neither videos nor images.
        return MediaStruct(
            skuMediaList = list.ifEmpty {
                // Fall back to a single image without url
                listOf(MediaItem.Image(url = ""))
            },
            maskImageRes = provideSkuOverlayRes(product)
        )
    }
}

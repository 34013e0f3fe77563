/*
 * Supplies one shared media-click callback object whose invocation does nothing with any
 * MediaItem.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

// Ignores the given item
internal object MediaCarouselPreviewMediaClick : (MediaItem) -> Unit {
    override fun invoke(video: MediaItem) {
    }
}

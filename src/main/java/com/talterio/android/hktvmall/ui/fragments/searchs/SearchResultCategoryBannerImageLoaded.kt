package com.talterio.android.hktvmall.ui.fragments.searchs

import coil.compose.AsyncImagePainter

/**
 * Kept as a singleton because it captures nothing, and every successful image load shares this one
 * no-op handler.
 */
internal object SearchResultCategoryBannerImageLoaded : (AsyncImagePainter.State.Success) -> Unit {
    // Nothing to do once the banner image has loaded.
    override fun invoke(it: AsyncImagePainter.State.Success) {}
}

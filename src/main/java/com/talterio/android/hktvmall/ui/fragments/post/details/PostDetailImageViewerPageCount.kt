/*
 * Serves as the page count provider for the image pager, returning the number of image URLs held
 * at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

/**
 * Supplies the page count lazily, so the pager reads the current list size; an empty list gives
 * zero pages.
 */
internal class PostDetailImageViewerPageCount(
    val imageUrls: List<String>
): Function0<Int> {

    override fun invoke() = imageUrls.size
}

/*
 * Implements (ProductTag) -> Unit with an empty body, so any tag passed in is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * The ProductTag argument is ignored; calling this does nothing.
 */
internal object SearchResultCellSmallPreviewProductTagClick : Function1<ProductTag, Unit> {
    override fun invoke(tag: ProductTag) {
    }
}

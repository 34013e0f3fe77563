/*
 * Fits a (ProductTag) -> Unit parameter, and every tag, pick label or not, is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * The ProductTag passed in is unused, and invoking this has no effect.
 */
internal object SearchResultCellMediumPreviewProductTagClick : Function1<ProductTag, Unit> {
    override fun invoke(tag: ProductTag) {
    }
}

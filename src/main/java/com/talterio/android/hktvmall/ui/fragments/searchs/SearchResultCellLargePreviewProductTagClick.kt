/*
 * Fits any (ProductTag) -> Unit parameter, and unlike onProductTagClick in
 * RevampSearchResultScreenContent it acts on no tag type.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * The ProductTag argument is never read; this callback has no side effects.
 */
internal object SearchResultCellLargePreviewProductTagClick : Function1<ProductTag, Unit> {
    override fun invoke(tag: ProductTag) {
    }
}

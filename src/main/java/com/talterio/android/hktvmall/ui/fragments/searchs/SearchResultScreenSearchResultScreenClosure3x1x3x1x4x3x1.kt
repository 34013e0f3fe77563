package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Forwards a tap on the store.
 */
internal class SearchResultScreenSearchResultScreenClosure3x1x3x1x4x3x1(
    private val onStoreClick: (OCCProduct) -> Unit,
) : (OCCProduct) -> Unit {
    override fun invoke(it: OCCProduct) {
        onStoreClick(it)
    }
}

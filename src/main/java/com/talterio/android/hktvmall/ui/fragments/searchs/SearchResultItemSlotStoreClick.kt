/*
 * A named wrapper around the store callback; the product passes through unchanged and nothing is
 * returned.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Forwards a tap on the store.
 */
internal class SearchResultItemSlotStoreClick(
    private val onStoreClick: (OCCProduct) -> Unit,
) : (OCCProduct) -> Unit {
    override fun invoke(it: OCCProduct) {
        onStoreClick(it)
    }
}

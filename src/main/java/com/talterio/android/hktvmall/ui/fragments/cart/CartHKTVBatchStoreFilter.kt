/*
 * Serves as a predicate over cart stores that keeps the stores whose HKTV batch flag is true.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCCartStore

/**
 * Returns the store's HKTV batch flag, which may be null.
 */
internal object CartHKTVBatchStoreFilter : (OCCCartStore) -> Boolean {
    override fun invoke(store: OCCCartStore): Boolean = store.isHKTVBatch
}

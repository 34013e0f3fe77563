/*
 * Adapts an untyped owner producer into one that returns ViewModelStoreOwner, casting the produced
 * object on each call.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.ViewModelStoreOwner

class LazyListSkuOpViewModelStoreOwner(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    /**
     * The cast throws ClassCastException when the producer returns something that is not a
     * ViewModelStoreOwner.
     */
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}

/*
 * Wraps a producer of ViewModelStoreOwner as a function object, so the owner can be handed to view
 * model delegates and resolved later.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.ViewModelStoreOwner

class AllCategorySkuOpViewModelStoreOwner(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    /**
     * Defers to ownerProducer on each call, so the owner is not resolved at construction.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}

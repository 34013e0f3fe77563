/*
 * Gives the lazy-list sku-operation view model delegate the ViewModelStore of the owner in
 * ownerDelegate, so view models are kept in that owner's store.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyListSkuOpViewModelStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    /**
     * Reading ownerDelegate.value resolves the owner on each call, so the store is fetched only
     * when the ViewModel is first requested.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

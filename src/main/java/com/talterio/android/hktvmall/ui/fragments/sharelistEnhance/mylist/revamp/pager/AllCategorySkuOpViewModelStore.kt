/*
 * Supplies the ViewModelStore for the all-category view model delegate. It takes the store from
 * the owner held in ownerDelegate, so view models are kept in that owner's store.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class AllCategorySkuOpViewModelStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * Reads the lazy owner only when the store is first asked for, so the owner is not resolved at
     * delegate creation.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

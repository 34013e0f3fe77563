/*
 * Produces the CreationExtras for the lazy-list sku-operation view model delegate. It chooses
 * between caller extras, the owner's default extras and CreationExtras.Empty.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyListSkuOpViewModelExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A caller-supplied extras producer wins. If it is null or returns null, the owner's
        // default extras are used, and CreationExtras.Empty is used when the owner has no default
        // factory.
        return extrasProducer?.invoke() ?: run {
            // The owner is resolved only when no caller extras are available, so a non-null
            // producer result never touches ownerDelegate.
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else CreationExtras.Empty
        }
    }
}

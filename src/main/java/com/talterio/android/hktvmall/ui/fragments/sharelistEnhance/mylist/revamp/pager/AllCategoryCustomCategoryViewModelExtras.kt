/*
 * Produces the CreationExtras for creating a view model. They come from extrasProducer when it
 * gives any, and from the lazily resolved owner otherwise.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AllCategoryCustomCategoryViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Caller-supplied extras win; the owner's defaults are used only when extrasProducer is
        // null or returns null.
        extrasProducer?.invoke()?.let { return it }
        // The owner is read only on this path, so the lazy owner is not touched when the caller
        // supplies extras.
        val owner = ownerDelegate.value
        val hasDefaultFactory = owner as? HasDefaultViewModelProviderFactory
        return if (hasDefaultFactory != null) {
            hasDefaultFactory.defaultViewModelCreationExtras
        } else {
            // Owners without a default factory get no extras.
            CreationExtras.Empty
        }
    }
}

/*
 * Lazily picks the ViewModelProvider.Factory for a view model whose store owner comes from
 * ownerDelegate.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class AllCategoryCustomCategoryViewModelDefaultFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on first use and reuses it afterwards.
        val owner = ownerDelegate.value
        // The as? cast gives null for owners without a default factory, which leads to the
        // fallback below.
        val hasDefaultFactory = owner as? HasDefaultViewModelProviderFactory
        // Prefers the owner's default factory, falling back to this fragment's when the owner does
        // not provide one.
        return hasDefaultFactory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}

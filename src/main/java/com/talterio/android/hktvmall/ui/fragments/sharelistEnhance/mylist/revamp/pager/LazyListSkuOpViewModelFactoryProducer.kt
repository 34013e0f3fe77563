/*
 * The factory producer for the lazy-list sku-operation view model. It hands out the factory that
 * CommonSkuOpViewModel itself exposes.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CommonSkuOpViewModel

/**
 * Stateless singleton. Every call returns the same shared CommonSkuOpViewModel.factory.
 */
internal object LazyListSkuOpViewModelFactoryProducer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return CommonSkuOpViewModel.factory
    }
}

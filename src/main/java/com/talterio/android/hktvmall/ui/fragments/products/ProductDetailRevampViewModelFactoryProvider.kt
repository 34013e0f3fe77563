/*
 * Hands out the shared ProductDetailViewModel.Factory through a zero-argument function, for places
 * that expect a factory producer.
 */
package com.talterio.android.hktvmall.ui.fragments.products

import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductDetailViewModel

/**
 * Supplies the view model factory lazily, so the fragment's view model is built from
 * ProductDetailViewModel.Factory on first use.
 */
internal object ProductDetailRevampViewModelFactoryProvider :
    Function0<ViewModelProvider.Factory> {
    /**
     * Every call returns the same Factory object; no new factory is built.
     */
    override fun invoke(): ViewModelProvider.Factory = ProductDetailViewModel.Factory
}

/*
 * Creates ProductDetailViewModel from the four repositories stored in CreationExtras. The
 * signature matches an androidx viewModelFactory initializer, so whoever builds the extras must
 * put every repository under its key first.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import androidx.lifecycle.viewmodel.CreationExtras
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.product.CommunityRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository

/**
 * Builds the view model from CreationExtras; all four repositories must be present under their
 * keys before the factory runs.
 */
internal object ProductDetailViewModelInitializer : (CreationExtras) -> ProductDetailViewModel {
    override fun invoke(initializer: CreationExtras): ProductDetailViewModel {
        // A missing key or a value of another type fails the cast here and throws, so the view
        // model is never built half-wired.
        val occRepository = initializer[ProductDetailViewModel.KEY_SKU_REPO] as OccRepository
        // The key KEY_SKU_REPO_MAPI holds a ProductRepository, not an OccRepository, even though
        // it shares the SKU_REPO prefix with the key above.
        val mapiRepository = initializer[ProductDetailViewModel.KEY_SKU_REPO_MAPI] as ProductRepository
        val communityRepo = initializer[ProductDetailViewModel.KEY_COMMUNITY_REPO] as CommunityRepository
        val kocRepo = initializer[ProductDetailViewModel.KEY_KOC_REPO] as KocRepository
        // The repositories are passed in the order OCC, MAPI product, community, then KOC; a
        // change to the constructor's parameters must be reflected here.
        return ProductDetailViewModel(occRepository, mapiRepository, communityRepo, kocRepo)
    }
}

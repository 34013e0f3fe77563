package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragmentRevamp

/**
 * [PdpPage] is handling the product display type, with two pages:
 *  - Legacy
 *  - Revamp
 *
 *  In this file, we encapsulate the [HKTVFragment] and its subclasses
 * */
sealed interface PdpPage {
    val productId: String

    /**
     * The shared type lets callers show either page without knowing which one was chosen.
     */
    val instance: HKTVFragment

    /**
     * Each page builds a new fragment by default, so every launch gets its own instance.
     */
    data class RevampPdpPage(override val productId: String, override val instance: ProductDetailFragmentRevamp = ProductDetailFragmentRevamp()) : PdpPage

    data class LegacyPdpPage(override val productId: String, override  val instance: ProductDetailFragment = ProductDetailFragment()) : PdpPage
}

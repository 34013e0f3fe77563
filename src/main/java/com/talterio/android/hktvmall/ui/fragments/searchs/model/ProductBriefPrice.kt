package com.talterio.android.hktvmall.ui.fragments.searchs.model

import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceType

/**
 * Price display information of a product brief
 */
data class ProductBriefPrice(
    /** Original price */
    val originalPrice: String?,
    /** [ProductBriefPriceType] of [originalPrice] */
    val originalPriceType: ProductBriefPriceType,
    /** Discounted price */
    val discountedPrice: String?,
    /** [ProductBriefPriceType] of [discountedPrice] */
    val discountedPriceType: ProductBriefPriceType
)

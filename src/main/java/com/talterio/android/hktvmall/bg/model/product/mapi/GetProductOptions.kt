/*
 * Lets callers pick an option by its type, with each case supplying a fixed string code as the
 * default of optValue.
 */
package com.talterio.android.hktvmall.bg.model.product.mapi

sealed interface GetProductOptions {
    /**
     * Each code is a constructor default rather than a constant, so passing another string
     * overrides it, and data-class equality compares it.
     */
    val optValue: String

    data class VariantSelected(
        override val optValue: String = "VARIANT_FULL",
    ) : GetProductOptions

    data class ProductVariantPopup(
        override val optValue: String = "HKTV_PRODUCT_VARIANT_POPUP",
    ) : GetProductOptions

    data class Basic(
        override val optValue: String = "BASIC",
    ) : GetProductOptions

    data class ProductDetailPage(
        override val optValue: String = "PRODUCT_DETAIL_PAGE",
    ) : GetProductOptions
}

/*
 * Defines the closed set of events that the product brief card section can emit. Each case carries
 * only what its handler needs, such as a URL, SKU, store id, category and leaderboard codes, or a
 * membership flag. Because the interface is sealed, a `when` over it can be exhaustive, so adding
 * a case forces every such handler to be updated.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.warranty.ExtendWarrantyAction

sealed interface ProductBriefAction {
    /**
     * Object cases carry no data, so every emission of one is equal to every other.
     */
    data object OnMainlandShippingBannerClick : ProductBriefAction

    data class OnPPPUserMaxClick(val url: String) : ProductBriefAction

    data class OnTraction(val traction: PdpTraction.ProductBriefCardKafka) : ProductBriefAction

    data class OnProductCategoryClick(val primaryCat: String) : ProductBriefAction

    data class OnLeaderboardClick(
        val primaryCat: String,
        val leaderboardCode: String,
        val leaderboardType: String,
    ) : ProductBriefAction

    data class OnVariantClick(val skuId: String) : ProductBriefAction

    data class OnBMSMAddCart(val sku: OCCProduct, val amount: Int?) : ProductBriefAction

    data class OnStoreClick(val storeId: String) : ProductBriefAction

    data class OnPlusBannerClick(val isPlusMember: Boolean) : ProductBriefAction

    data object OnPPPBannerClick : ProductBriefAction

    /**
     * Nested warranty events arrive through this one wrapper rather than as separate cases of this
     * interface.
     */
    data class OnExtendedWarrantyAction(val warrantyAction: ExtendWarrantyAction) : ProductBriefAction
}

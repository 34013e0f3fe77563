/*
 * Defines the closed set of section models that a product brief card is built from. Each
 * implementing data class carries the values one section needs, and Composite nests several
 * sections in list order. Classes such as BMSM, KAItems, Leaderboard and SupplementaryRow do not
 * implement the interface and only appear as fields inside sections. Because the interface is
 * sealed, a `when` expression over it must cover every subtype, so adding one means updating each
 * exhaustive `when`.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.BMSMCardStyle
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.PdpBannerUiModel
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductSupplementaryRowStyle
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductVariantSpec

import java.math.BigDecimal

sealed interface ProductBriefCardItem {

    /**
     * The items list may itself contain Composite values, so the structure can nest to any depth,
     * and the child order is kept as given.
     */
    data class Composite(val items: List<ProductBriefCardItem>) : ProductBriefCardItem

    data class ProductBannerSection(val bannerUiModel: PdpBannerUiModel?) : ProductBriefCardItem
    /**
     * Defaults to null, so callers can receive either null or an empty list and have to handle
     * both.
     */
    data class VariantSection(val variantUiModel: List<ProductVariantSpec>? = null) : ProductBriefCardItem
    /**
     * BMSM does not implement ProductBriefCardItem, so it only reaches the card through the
     * bmsmList of BMSMSection.
     */
    data class BMSM(
        val occProduct: OCCProduct,
        val quantity: Int,
        val percentageSaved: Int,
        val averagePrice: String,
        val style: BMSMCardStyle,
    )

    data class BMSMSection(
        val bmsmList: List<BMSM>
    ) : ProductBriefCardItem

    data class ProductDescriptionsColumn(
        val showStat: Boolean = false,
        val showMainlandSamePriceTag: Boolean = false,
        val brandName: String? = "",
        val productName: String? = "",
        val rating: String? = "",
        val productSpec: String? = "",
        val soldCount: String? = ""
    ) : ProductBriefCardItem


    // Data packed for KA
    data class KAItems(
        val kaPriceList: List<KAPrice>?, val maxSaved: BigDecimal
    )

    /**
     * The section below takes this as a required argument even though rebateText itself defaults
     * to an empty string, so a rebate object is always present and may carry empty text.
     */
    data class MallDollarRebate(val rebateText: String? = "")
    data class ProductPriceAndDeliverySection(
        val occProduct: OCCProduct? = null,
        val kaItems: KAItems? = null,
        val mallDollarRebate: MallDollarRebate,
        val deliveryLabel: DeliveryLabel? = null,
        val priceTrendUrl: String? = "",
        val userMax: Int? = null,
        val pppClickUrl: String = ""
    ) : ProductBriefCardItem

    /**
     * Not an item on its own, only an entry in SupplementaryRows; every field apart from style and
     * content is optional.
     */
    data class SupplementaryRow(
        val style: ProductSupplementaryRowStyle,
        val content: String?,
        val leaderboardData: Leaderboard? = null,
        val occProduct: OCCProduct? = null,
        val deliveryLabel: DeliveryLabel? = null
    )

    data class SupplementaryRows(
        val occProduct: OCCProduct? = null,
        val supplementaryRows: List<SupplementaryRow>
    ) : ProductBriefCardItem

    /**
     * vipResId defaults to -1 rather than null, so code checking only for null treats the default
     * as a real value; salesNum has no default and must always be given.
     */
    data class MainlandThemeData(
        val topPrice: String = "",
        val bottomPrice: String = "",
        val salesNum: Int,
        val showVipLabel: Boolean = false,
        val vipResId: Int? = -1,
        val showMainlandSamePriceTag: Boolean = false,
        val showThresholdImage: Boolean = false
    )

    data class GreenLabThemeData(
        val deadLineType: DeadLineType?
    )

    /**
     * occProduct is required here, unlike most other sections, and the two theme data fields may
     * both be null.
     */
    data class FloatingProductStatCard(
        val showStat: Boolean = false,
        val mainlandThemeData: MainlandThemeData? = null,
        val greenLabThemeData: GreenLabThemeData? = null,
        val rating: String? = "",
        val leaderboard: Leaderboard? = null,
        val soldCount: String? = "",
        val occProduct: OCCProduct
    ) : ProductBriefCardItem

    /**
     * rank defaults to 0, while the other fields are nullable with no default and must be passed
     * explicitly.
     */
    data class Leaderboard(
        val typeShortName: String?,
        val typeLongName: String?,
        val rank: Int? = 0,
        val productSubCat: String?,
        val code: String?
    )

    data class ExtendWarrantyInfo(
        val ewCode: String?,
        val isSelected: Boolean = false,
        val name: String? = "",
        val insuranceRemark: String? = "",
        val summary: String? = "",
        val priceText: String? = "",
        val clickThroughUrl: String? = ""
    )

    data class ExtendWarrantySection(
        val extendWarrantyInfo: ExtendWarrantyInfo? = null
    ) : ProductBriefCardItem

    data class StoreDetailsRow(
        val storeId: String? = "",
        val storeTagUrl: String? = "",
        val storeLogoUrl: String? = "",
        val storeName: String? = ""
    ) : ProductBriefCardItem

    data class MainlandShippingBanner(
        val mainlandShippingBannerUiModel: MainlandShippingBannerUiModel?
    ) : ProductBriefCardItem
}

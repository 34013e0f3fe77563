package com.talterio.android.hktvmall.ui.fragments.searchs.model

import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardType
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.occ.PromotionInfo
import com.talterio.android.hktvmall.bg.occ.getBmsmDisplayStyle
import com.talterio.android.hktvmall.bg.occ.getGreenLabDiscountPercentage
import com.talterio.android.hktvmall.bg.occ.getGreenLabExpiryDate
import com.talterio.android.hktvmall.bg.occ.getKAPrice
import com.talterio.android.hktvmall.bg.occ.getMarketingLabel
import com.talterio.android.hktvmall.bg.occ.getPlusSavedPrice
import com.talterio.android.hktvmall.bg.occ.getProductBriefMainlandMembershipPrice
import com.talterio.android.hktvmall.bg.occ.getProductBriefPrice
import com.talterio.android.hktvmall.bg.occ.getProductBriefType
import com.talterio.android.hktvmall.bg.occ.getProductName
import com.talterio.android.hktvmall.bg.occ.getProductTag
import com.talterio.android.hktvmall.bg.occ.getPromotionInfo
import com.talterio.android.hktvmall.bg.occ.getTopSkuLabelRankText
import com.talterio.android.hktvmall.bg.occ.isNotifiable
import com.talterio.android.hktvmall.bg.occ.isSoldOut
import com.talterio.android.hktvmall.bg.occ.isStoreClosed
import com.talterio.android.hktvmall.bg.occ.isValidPlusPrice
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.ui.fragments.searchs.ProductTag
import com.talterio.android.hktvmall.ui.fragments.searchs.component.BMSMDisplayStyle
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceType
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils

data class ProductBrief(
    val productType: ProductBriefType,
    val membershipLevel: VipMembershipLevel,
    val isPlusMembership: Boolean,
    val image: String?,
    val marketingLabel: ProductPromoDetail?,
    val promotionLabel: PromotionInfo?,
    val productName: String?,
    val detailText: DetailTextData?,
    val salesNumber: String?,
    val rating: Double?,
    val topSkuLabelLeaderboardName: String?,
    val topSkuLabelRank: String?,
    val storeName: String?,
    val storeClosed: Boolean?,
    val outOfStock: Boolean?,
    val soldOut: Boolean?,
    val rebate: Rebate?,
    val deliveryLabelScheduleCode: List<DeliveryLabel>?,
    val deliveryLabelCode: String?,
    val externalAffiliateRedirectLink: String?,
    val deliveryModeCode: String?,
    val bmsmLevelDetailsList: List<BulkyPurchasePromotion.LevelDetail>?,
    val bmsmDisplayStyle: BMSMDisplayStyle,
    val primaryCatCode: String,
    val productTag: ProductTag?,
    val productBriefPrice: ProductBriefPrice,
    val kaPrice: KAPrice?,
    val greenLabDiscountPercentage: String?,
    val greenLabExpiryDate: String?,
    val shortGreenLabExpiryDate: String?,
    val greenLabDeadlineType: DeadLineType?,
    val mainlandProductBriefPrice: ProductBriefPrice?,
    val isShowPlusBanner: Boolean,
    val plusSavedPrice: String?
) {

    /**
     * This is worked out again on every read from the two delivery label fields and is not stored.
     * Being a body property, it takes no part in equals, hashCode or copy.
     */
    val deliveryMode: DeliveryLabel.DeliveryMode?
        get() = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelScheduleCode, deliveryLabelCode)?.deliveryMode


    /**
     * Each rebate kind carries a whole-number percentage. from only ever builds MallDollar.
     */
    interface Rebate {
        val percentage: Int

        data class MallDollar(override val percentage: Int) : Rebate

        data class Ecoins(override val percentage: Int) : Rebate
    }

    data class DetailTextData(
        val packingSpec: String?,
        val numberOfColor: Int?
    )

    /**
     * Each price type maps to a fixed colour. Any type not listed here falls back to black.
     */
    fun getPriceColor(productBriefPriceType: ProductBriefPriceType): Color {
        return when (productBriefPriceType) {
            ProductBriefPriceType.ORIGINAL -> Color(0xFF8B8B8B)
            ProductBriefPriceType.DISCOUNTED -> Color(0xFFCF062A)
            ProductBriefPriceType.VIP -> Color(0xFF7039C7)
            ProductBriefPriceType.GOLD_VIP -> Color(0xFFE4B40B)
            ProductBriefPriceType.DIAMOND_VIP -> Color(0xFF927D20)
            else -> Color.Black
        }
    }

    /**
     * This selects which price layout applies. MAINLAND pairs with mainlandProductBriefPrice, and
     * GREEN_LAB pairs with the green lab fields.
     */
    enum class ProductBriefType {
        NORMAL,
        GREEN_LAB,
        MAINLAND,
    }

    companion object {
        /**
         * Builds a brief from an OCC product. The token package and every lookup list may be null.
         * The leaderboard name is the first entry's name and is null when the product has no
         * leaderboards.
         */
        fun from(
            occProduct: OCCProduct,
            occtp: TokenUtils.OCCTokenPackage?,
            mapIdAndType: Map<String, ProductPromoDetail>?,
            leaderboardTypeList: List<SkuLeaderboardType>?,
            hktvPickPromotionList: List<HKTVPickLabelPromoDetail>?
        ): ProductBrief {
            // The VIP rebate rate is shown for every membership level except NORMAL. The level
            // comes from the passed token package, and a null package is still run through
            // VipMembershipLevel.fromString. The text is asked for with two decimals before it
            // becomes the whole-number MallDollar percentage.
            val displayRebatePercentageText = RebateUtils.getDisplayRebatePercentageText(
                occProduct,
                VipMembershipLevel.fromString(occtp?.occVipMembershipLevel) != VipMembershipLevel.NORMAL,
                "%.2f"
            )
            // This is read once so that the capped level list and bmsmDisplayStyle are both built
            // from the same verified details. A product with no bulky purchase promotion gives
            // null for both.
            val verifiedLevelDetails =
                occProduct.bulkyPurchasePromotion?.verifiedLevelDetails
            // membershipLevel comes from the occtp argument, but isPlusMembership always reads the
            // TokenUtils singleton's package, so the two can disagree when a different package is
            // passed in. plusSavedPrice is kept only when positive and is prefixed with a dollar
            // sign, e.g. 12 becomes "$12". Zero or less gives null. The green lab deadline is
            // judged against ServerTimeUtils time, not the device clock.
            return ProductBrief(
                productType = occProduct.getProductBriefType(),
                membershipLevel = VipMembershipLevel.fromString(occtp?.occVipMembershipLevel),
                isPlusMembership = TokenUtils.getInstance().occTokenPackage.isOCCPlusMembership(),
                image = occProduct.defaultProductImage,
                marketingLabel = occProduct.getMarketingLabel(
                    occtp,
                    mapIdAndType
                ),
                promotionLabel = occProduct.getPromotionInfo(),
                productName = occProduct.getProductName(),

                detailText = occProduct.run {
                    // Inside run, packingSpec and numberOfColor resolve to occProduct's own
                    // members.
                    DetailTextData(
                        packingSpec = packingSpec,
                        numberOfColor = this.numberOfColor
                    )
                },
                salesNumber = occProduct.salesNumberString,
                rating = occProduct.averageRating,
                topSkuLabelLeaderboardName = occProduct.leaderboardList.firstOrNull()?.name,
                topSkuLabelRank = occProduct.getTopSkuLabelRankText(leaderboardTypeList),
                storeName = occProduct.getStoreName(),
                storeClosed = occProduct.isStoreClosed(),
                outOfStock = occProduct.isNotifiable(),
                soldOut = occProduct.isSoldOut(),
                rebate = displayRebatePercentageText?.toInt()?.let { Rebate.MallDollar(it) },
                deliveryLabelScheduleCode = occProduct.deliveryLabelScheduleCode,
                deliveryLabelCode = occProduct.deliveryLabelCode,
                externalAffiliateRedirectLink = occProduct.externalAffiliateRedirectLink,
                deliveryModeCode = occProduct.deliveryModeCode,
                bmsmLevelDetailsList = verifiedLevelDetails?.run {
                    // At most 3 bulky purchase levels are kept for the brief card.
                    ProductHelper.getMaxSizeLevelDetails(
                        this,
                        3
                    )
                },
                bmsmDisplayStyle = occProduct.getBmsmDisplayStyle(verifiedLevelDetails),
                primaryCatCode = occProduct.primaryCatCode,
                productTag = occProduct.getProductTag(hktvPickPromotionList),
                productBriefPrice = occProduct.getProductBriefPrice(),
                kaPrice = occProduct.getKAPrice(),
                greenLabDiscountPercentage = occProduct.getGreenLabDiscountPercentage(),
                greenLabExpiryDate = occProduct.expiryDate,
                shortGreenLabExpiryDate = occProduct.getGreenLabExpiryDate("dd/MM"),
                greenLabDeadlineType = GreenLabHelper.whichDeadlineBelong(
                    occProduct,
                    ServerTimeUtils.getCurrentTimestamp()
                ),
                mainlandProductBriefPrice = occProduct.getProductBriefMainlandMembershipPrice(),
                isShowPlusBanner = occProduct.isValidPlusPrice(),
                plusSavedPrice = occProduct.getPlusSavedPrice().takeIf { it > 0 }?.let { "$$it" },
            )
        }
    }

}

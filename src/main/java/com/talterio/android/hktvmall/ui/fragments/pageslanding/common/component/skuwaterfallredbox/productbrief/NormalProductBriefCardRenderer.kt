/*
 * Draws one SKU waterfall product brief card, using either the default layout or the green lab
 * layout. createRenderer picks the layout from the product's deadline type: a non-null type gives
 * a GreenLabRenderer that holds it, and null gives DefaultRenderer. Each Render checks that params
 * is its own SkuWaterfallCardParams subtype and throws if not, so callers must pair the renderer
 * with matching params. The default path passes ready-made fields straight through, while the
 * green lab path works out its display values from the OCCProduct.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.DiscountedPriceTheme
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.getDiscountedPriceByMembership
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper

/**
 * Sealed, so DefaultRenderer and GreenLabRenderer are the only implementations and a when over
 * this type can be exhaustive.
 */
sealed interface NormalProductBriefCardRenderer {
    @Composable
    fun Render(
        params: SkuWaterfallCardParams,
        onProductClick: ()->Unit,
        onPromotionClick: ()->Unit,
        modifier: Modifier,
        actionIcon: @Composable (modifier: Modifier) -> Unit,
    )

    /** Case: normal product brief card. */
    data object DefaultRenderer: NormalProductBriefCardRenderer {
        @Composable
        override fun Render(
            params: SkuWaterfallCardParams,
            onProductClick: () -> Unit,
            onPromotionClick: () -> Unit,
            modifier: Modifier,
            actionIcon: @Composable (modifier: Modifier) -> Unit,
        ) {
            // A renderer given the wrong params subtype throws IllegalArgumentException during
            // composition instead of drawing a partly filled card.
            if (params !is SkuWaterfallCardParams.DefaultCardParams) {
                throw IllegalArgumentException("DefaultRenderer can only render DefaultCardParams")
            }
            val image = params.image
            val promotion = params.promotion
            val promotionTagBackgroundColor = params.promotionTagBackgroundColor
            val productName = params.productName
            val salesNumber = params.salesNumber
            val rating = params.rating
            val topSkuLabelLeaderboardName = params.topSkuLabelLeaderboardName
            val topSkuLabelRank = params.topSkuLabelRank
            val originalPrice = params.originalPrice
            val discountedPrice = params.discountedPrice
            val discountedPriceTheme = params.discountedPriceTheme
            val storeName = params.storeName
            val isClosed = params.storeClosed
            val isOutOfStock = params.outOfStock
            val isSoldOut = params.soldOut
            val isAd = params.isAd
            val useCase = params.useCase

            // Every field is forwarded unchanged, and the click and icon lambdas only wrap the
            // caller's callbacks.
            NormalProductBriefCard(
                image = image,
                productName = productName,
                onProductClick = { onProductClick() },
                onPromotionClick = { onPromotionClick() },
                salesNumber = salesNumber,
                promotion = promotion,
                promotionTagBackgroundColor = promotionTagBackgroundColor,
                originalPrice = originalPrice,
                discountedPrice = discountedPrice,
                discountedPriceTheme = discountedPriceTheme,
                storeName = storeName,
                storeClosed = isClosed,
                outOfStock = isOutOfStock,
                soldOut = isSoldOut,
                isAd = isAd,
                modifier = modifier,
                useCase = useCase,
                actionIcon = { actionIcon(it) },
                topSkuLabelLeaderboardName = topSkuLabelLeaderboardName,
                topSkuLabelRank = topSkuLabelRank,
                rating = rating
            )
        }
    }

    /** Case: Green lab product brief card. */
    data class GreenLabRenderer(val deadLineType: DeadLineType): NormalProductBriefCardRenderer {
        @Composable
        override fun Render(
            params: SkuWaterfallCardParams,
            onProductClick: () -> Unit,
            onPromotionClick: () -> Unit,
            modifier: Modifier,
            actionIcon: @Composable (modifier: Modifier) -> Unit,
        ) {
            // Same pairing rule as the default case: only GreenLabCardParams carries the
            // occProduct read below.
            if (params !is SkuWaterfallCardParams.GreenLabCardParams) {
                throw IllegalArgumentException("GreenLabRenderer can only render GreenLabCardParams")
            }
            val image = OCCUtils.getImageLink(params.occProduct.defaultProductImage)
            // The localized expiry text fills the card's promotion slot, so a green lab card shows
            // its deadline where a normal card shows a promotion.
            val deadline = GreenLabHelper.getExpiryDateString(params.occProduct, stringResource(R.string.greenlab_product_brief_expire_date))
            val promotionTagBackgroundColor = params.promotionTagBackgroundColor
            // With brandName "Acme" and name "Tea" the title is "Acme - Tea". A null or empty
            // brand gives just the name.
            val productName = if (!params.occProduct.brandName.isNullOrEmpty()) {
                "%s - %s".format(params.occProduct.brandName, params.occProduct.name)
            } else params.occProduct.name
            // Only the first leaderboard entry is shown. With an empty list, leaderboard is null
            // and the lookup below compares each typeString against null.
            val leaderboard = params.occProduct.leaderboardList.firstOrNull()
            // The !! throws NullPointerException if the leaderboard types have not been loaded.
            // For shortName "Top" and rank 3 the label is " TopNo.3", including the leading space.
            val topSkuLabelName = OCCSystemLocalization.LEADERBOARD_TYPES.leaderboardTypes!!.find {
                it.type.typeString == leaderboard?.type
            }?.let {
                " " + it.shortName.orEmpty() + "No." + leaderboard?.rank.toString()
            }
            // The current delivery label is looked up only for a non-empty schedule code.
            // Otherwise topSkuSchedule stays null.
            val topSkuSchedule = params.occProduct.deliveryLabelScheduleCode.takeUnless { it.isNullOrEmpty() }?.let {
                DeliveryLabelHelper.findCurrentDeliveryLabel(params.occProduct.deliveryLabelScheduleCode)
            }
            // The store counts as closed only when a label was found and it contains
            // CLOSED_STORE_CODE, ignoring case. A null or empty label means open.
            val isClosed = !(topSkuSchedule.isNullOrEmpty() || !topSkuSchedule.contains(HKTVmallHostConfig.CLOSED_STORE_CODE, true))
            // An explicit purchase option overrides the purchasable flag
            var purchaseOption = if (!params.occProduct.isPurchasable) { 2 } else 0
            // Option 1 means out of stock and 2 means sold out. A non-purchasable product with no
            // explicit option becomes 2, but a purchasable one whose option is 1 becomes out of
            // stock.
            if (params.occProduct.hasPurchaseOption()) purchaseOption = params.occProduct.purchaseOption
            val isOutOfStock = purchaseOption == 1
            val isSoldOut = purchaseOption == 2
            // All spaces are removed from the formatted price. It is a var because the prefix may
            // be added below.
            var originalPrice = OCCProductDisplayHelper.getOriginalFormattedPrice(params.occProduct).replace(" ", "")
            val discountedPriceByMembership = getDiscountedPriceByMembership(params.occProduct)
            val discountedPrice: String? = discountedPriceByMembership?.text?.replace(" ", "")
            // The green lab prefix is added only when a membership discounted price exists, so a
            // card with a single price shows it unprefixed.
            if (!discountedPrice.isNullOrEmpty()) {
                val greenLabPricePrefix = stringResource(R.string.greenlab_product_brief_price_prefix)
                originalPrice = "$greenLabPricePrefix$originalPrice"
            }
            // Null when there is no membership discount, so the theme and discountedPrice are both
            // absent together.
            val discountedPriceTheme: DiscountedPriceTheme? =
                discountedPriceByMembership?.type?.getProductBriefDiscountedPriceTheme()

            // The leaderboard's own name and the built rank label go into separate slots, and
            // deadLineType comes from this renderer's constructor.
            GreenLabProductBriefCard(
                image = image,
                promotion = deadline,
                promotionTagBackgroundColor = promotionTagBackgroundColor,
                productName = productName,
                topSkuLabelLeaderboardName = leaderboard?.name,
                topSkuLabelRank = topSkuLabelName,
                originalPrice = originalPrice,
                discountedPrice = discountedPrice,
                discountedPriceTheme = discountedPriceTheme,
                deadLineType = deadLineType,
                onProductClick = { onProductClick() },
                onPromotionClick = { onPromotionClick() },
                storeClosed = isClosed,
                outOfStock = isOutOfStock,
                soldOut = isSoldOut,
                modifier = modifier,
                useCase = params.useCase,
                actionIcon = { actionIcon(it) },
            )
        }
    }

    companion object {
        /**
         * Callers should use this factory so that the renderer matches the product. They then need
         * to build the params subtype that goes with it.
         */
        fun createRenderer(occProduct: OCCProduct): NormalProductBriefCardRenderer {
            val deadLineType = GreenLabHelper.whichDeadlineBelong(occProduct)
            // A non-null deadline type marks a green lab product, and any other product falls back
            // to the single shared DefaultRenderer.
            return deadLineType?.let { GreenLabRenderer(it) } ?: DefaultRenderer
        }
    }
}

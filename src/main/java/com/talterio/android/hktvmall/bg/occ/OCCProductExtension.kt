/*
 * Extension functions that turn an OCCProduct, plus the signed-in customer's token state, into the
 * values a product card shows: price pairs with their types, a KA price badge, promotion and
 * marketing labels, tags, BMSM style, Green Lab discount and expiry, and stock flags. Many
 * functions read TokenUtils.getInstance().occTokenPackage for membership level and the plus and
 * VIP flags, so results depend on the current session and not only on the arguments. The price
 * builders get raw values from OCCProductDisplayHelper and then decide which value fills which
 * slot of ProductBriefPrice. The functions share no state of their own, and none needs to be
 * called before another.
 */
package com.talterio.android.hktvmall.bg.occ

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.api.helper.OCCPromoHelper
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardType
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.fragments.searchs.ProductTag
import com.talterio.android.hktvmall.ui.fragments.searchs.component.BMSMDisplayStyle
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceType
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBrief
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBriefPrice
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBriefKt
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.KAUtils
import com.talterio.android.hktvmall.ui.utils.PromotionUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Walks marketingLabelHash in order and returns the first detail found in the map whose time
 * window is open and which is either public (empty customerGroupId) or limited to a group the
 * token's customerGroupLimitsHashSet contains; a null map, a missing key or no match gives null.
 */
fun OCCProduct.findValidProductPromoDetail(
    occtp: TokenUtils.OCCTokenPackage?,
    allProductPromoDetailData: Map<String, ProductPromoDetail>?
): ProductPromoDetail? {
    // A product without marketingLabelHash returns null at once instead of looping.
    for (promoDetailKey in marketingLabelHash ?: return null) {
        val promoDetail = allProductPromoDetailData?.get(promoDetailKey)
        promoDetail?.let {
            if (!PromotionUtils.isPromotionOpened(promoDetail.startTime, promoDetail.endTime)) {
                // Only skips this key; the loop goes on to the next label.
                return@let
            }
            val isPublicPromotion = promoDetail.customerGroupId.isNullOrEmpty()
            // The comparison with true makes a null token or null group set count as not a member.
            val isMemberPromotion = occtp?.customerGroupLimitsHashSet?.contains(promoDetail.customerGroupId) == true
            if (isPublicPromotion || isMemberPromotion) {
                return promoDetail
            }
        }
    }
    return null
}

/**
 * The percentage is returned as text only for Green Lab products whose discount reaches the
 * configured display threshold; below it, or for other products, the result is null.
 */
fun OCCProduct.getGreenLabDiscountPercentage(): String? {
    if (isGreenLab) {
        val greenLabDiscount = PriceUtils.getDiscountPercentage(this)
        if (greenLabDiscount >= HKTVmallHostConfig.GREENLAB_DISCOUNT_DISPLAY_THRESHOLD) {
            return "$greenLabDiscount"
        }
    }
    return null
}

/**
 * A pick label found among the remote labels wins over RecentlyViewed for for-you products, but
 * when hktvPickLabelHash is null no tag is returned, even for a for-you product.
 */
fun OCCProduct.getProductTag(hktvPickLabelHktvPickLabels: List<HKTVPickLabelPromoDetail>?): ProductTag? {
    if (hktvPickLabelHash?.toList() != null) {
        val pickLabelPromoDetail = ProductListItemView.getPickLabel(hktvPickLabelHash?.toList(), hktvPickLabelHktvPickLabels)
        return if (pickLabelPromoDetail != null) {
            ProductTag.RemotePickLabel(this, pickLabelPromoDetail)
        } else if (isForYouProduct) {
            ProductTag.RecentlyViewed
        } else {
            null
        }
    } else return null
}

/**
 * Returns a KA badge only when KA pricing is enabled, the price is non-zero, kaPriceList is
 * non-empty, the product is not an extended-warranty item and has no external affiliate link.
 */
fun OCCProduct.getKAPrice(): KAPrice? {
    val result = arrayListOf<KAPrice>()

    val externalLink =
        !StringUtils.isNullOrEmpty(externalAffiliateRedirectLink)

    if (KAUtils.isKAPriceEnable() && !PriceUtils.isZeroPrice(this)) {
        kaPriceList?.takeIf { it.isNotEmpty() }
            ?.takeIf { !isExtendedWarrantyProduct && !externalLink }
            ?.let { _kaPriceList ->
                // Copy the localized KA names and colours onto each price and collect it
                OCCSystemLocalization.KA_PRICE_MAP?.let { kaPriceMap ->
                    _kaPriceList.forEach { price ->
                        price?.let {
                            // Entries whose code is missing from KA_PRICE_MAP, or whose localized
                            // entry lacks a short name or colour, are skipped; matching entries in
                            // the product's own list are written to in place.
                            kaPriceMap[price.code]?.let { ka ->
                                if (!StringUtils.isNullOrEmpty(ka.shortName) && !StringUtils.isNullOrEmpty(ka.colorCode)) {
                                    it.shortName = ka.shortName
                                    it.longName = ka.longName
                                    it.colorCode = ka.colorCode
                                    it.fontColorCode = ka.fontColorCode
                                    result.add(it)
                                }
                            }
                        }
                    }
                }
            }
    }
    // All qualifying prices are collected, but only the first in list order is shown; null when
    // none qualify.
    return result.firstOrNull()
}

/**
 * Mainland pricing: null unless isMainlandSamePrice; otherwise a plus price takes priority, then
 * the mainland discount, then the plain original price.
 */
fun OCCProduct.getProductBriefMainlandMembershipPrice(): ProductBriefPrice? {
    if (!isMainlandSamePrice)
        return null

    val membershipLevel =
        TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel
    val membershipLevelPriceAvailable =
        OCCProductDisplayHelper.isMembershipLevelPriceAvailable(membershipLevel, this)
    val isPlusMember =
        TokenUtils.getInstance().occTokenPackage.isOCCPlusMembership
    val val1 =
        OCCProductDisplayHelper.getMainlandPlusMembershipFormattedPrice(this)
            .replace(" ", "")
    // showPlus already requires a non-empty plus price, so the first branch below depends on
    // showPlus alone.
    val showPlus = isPlusMember && val1.isNotEmpty()

    val originalPrice = OCCProductDisplayHelper.getOriginalPrice(this)
    val val3 = OCCProductDisplayHelper.getMainlandDiscountPrice(membershipLevel, this)?.value
    var price: Double? = null
    var vip3: String? = null
    if (val3 != null) {
        // The rounded Double is used both for the comparisons below and for the text, so a
        // discount of 88.0 is shown as "¥88.0".
        price = ProductBriefKt.roundWithBigDecimal(val3, 1)
        vip3 = "¥$price"
    }

    val productBriefPrice: ProductBriefPrice = when {
        val1.isNotEmpty() && showPlus -> ProductBriefPrice(
            originalPrice = val1,
            originalPriceType = ProductBriefPriceType.ORIGINAL,
            discountedPrice = val1,
            discountedPriceType = ProductBriefPriceType.PLUS
        )
        // A discount exists and is positive, or exists while the original price is zero or less;
        // the inner if shows the discount in the first case and NOT_FOR_SALE in the second. A null
        // or zero discount with a positive original falls through to the plain original price.
        price != null && (price > 0.0 || originalPrice.value <= 0.0) -> {
            if (price > 0.0) ProductBriefPrice(
                originalPrice = originalPrice.formattedValue.replace(" ", ""),
                originalPriceType = ProductBriefPriceType.ORIGINAL,
                discountedPrice = vip3,
                discountedPriceType = when {
                    // A membership tier label is used only when the helper reports a tier price
                    // for this level; otherwise the discount is labelled MAINLAND_DISCOUNTED.
                    membershipLevelPriceAvailable && membershipLevel == "VIP" -> ProductBriefPriceType.VIP
                    membershipLevelPriceAvailable && membershipLevel == "GOLDVIP" -> ProductBriefPriceType.GOLD_VIP
                    membershipLevelPriceAvailable && membershipLevel == "DIAMONDVIP" -> ProductBriefPriceType.DIAMOND_VIP
                    else -> ProductBriefPriceType.MAINLAND_DISCOUNTED
                }

            )
            else ProductBriefPrice(
                null,
                ProductBriefPriceType.NOT_FOR_SALE,
                null,
                ProductBriefPriceType.NOT_FOR_SALE
            )
        }
        else -> ProductBriefPrice(
            originalPrice = null,
            originalPriceType = ProductBriefPriceType.ORIGINAL,
            discountedPrice = originalPrice.formattedValue,
            discountedPriceType = ProductBriefPriceType.NO_DISCOUNT
        )
    }

    return productBriefPrice
}

/**
 * Non-mainland pricing that always returns a value: with a plus price, the plus price is the
 * discounted slot and the original slot holds the member or discount price when positive;
 * otherwise the sign of the discount and of the original price picks the case.
 */
fun OCCProduct.getProductBriefPrice(): ProductBriefPrice {
    val membershipLevel =
        TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel
    val membershipLevelPriceAvailable =
        OCCProductDisplayHelper.isMembershipLevelPriceAvailable(membershipLevel,this)
    val isPlusMember =
        TokenUtils.getInstance().occTokenPackage.isOCCPlusMembership
    val val1 =
        OCCProductDisplayHelper.getPlusMembershipFormattedPrice(this)
            .replace(" ", "")
    val showPlus = isPlusMember && val1.isNotEmpty()

    val originalPrice = OCCProductDisplayHelper.getOriginalPrice(this)
    val val2 = originalPrice.formattedValue.replace(" ", "")
    // The discount is rounded through ProductBriefKt.roundWithBigDecimal before any comparison, so
    // the tests below use the rounded value.
    val val3 = ProductBriefKt.roundWithBigDecimal(OCCProductDisplayHelper.getDiscountPriceValue(membershipLevel, this), 1)
    // Double text formatting means a discount of 50 is shown as "$50.0" and one of 45.5 as
    // "$45.5".
    val vip3 = "$" + val3.toString().replace(" ", "")
    return when {
        showPlus -> ProductBriefPrice(
            originalPrice = if (val3 > 0.0) vip3 else val2,
            originalPriceType = when {
                membershipLevelPriceAvailable && membershipLevel == "VIP" -> ProductBriefPriceType.VIP
                membershipLevelPriceAvailable && membershipLevel == "GOLDVIP" -> ProductBriefPriceType.GOLD_VIP
                membershipLevelPriceAvailable && membershipLevel == "DIAMONDVIP" -> ProductBriefPriceType.DIAMOND_VIP
                val3 > 0.0 -> ProductBriefPriceType.DISCOUNTED
                else -> ProductBriefPriceType.NO_DISCOUNT
            },
            discountedPrice = val1,
            discountedPriceType = ProductBriefPriceType.PLUS
        )
        // A zero or negative discount with a positive original shows only the original as
        // NO_DISCOUNT; both positive shows original plus discount; an original of zero or less
        // reaches NOT_FOR_SALE whatever the discount.
        val3 <= 0.0 && originalPrice.value > 0.0 ->
            ProductBriefPrice(
                originalPrice = null,
                originalPriceType = ProductBriefPriceType.ORIGINAL,
                discountedPrice = val2,
                discountedPriceType = ProductBriefPriceType.NO_DISCOUNT
            )
        val3 > 0.0 && originalPrice.value > 0.0 ->
            ProductBriefPrice(
                originalPrice = val2,
                originalPriceType = ProductBriefPriceType.ORIGINAL,
                discountedPrice = vip3,
                discountedPriceType = when {
                    membershipLevelPriceAvailable && membershipLevel == "VIP" -> ProductBriefPriceType.VIP
                    membershipLevelPriceAvailable && membershipLevel == "GOLDVIP" -> ProductBriefPriceType.GOLD_VIP
                    membershipLevelPriceAvailable && membershipLevel == "DIAMONDVIP" -> ProductBriefPriceType.DIAMOND_VIP
                    else -> ProductBriefPriceType.DISCOUNTED
                }
            )
        else -> ProductBriefPrice(
            originalPrice = null,
            originalPriceType = ProductBriefPriceType.NOT_FOR_SALE,
            discountedPrice = null,
            discountedPriceType = ProductBriefPriceType.NOT_FOR_SALE
        )
    }
}

/**
 * Green Lab is checked first, so a product that is both Green Lab and mainland gets GREEN_LAB.
 */
fun OCCProduct.getProductBriefType(): ProductBrief.ProductBriefType {
    return when {
        isGreenLab -> ProductBrief.ProductBriefType.GREEN_LAB
        isMainlandSamePrice -> ProductBrief.ProductBriefType.MAINLAND
        else -> ProductBrief.ProductBriefType.NORMAL
    }
}

/**
 * A brand of "Acme" and name "Soap" give "Acme - Soap"; a null or empty brand gives the name
 * alone.
 */
fun OCCProduct.getProductName(): String {
    return if (brandName.isNullOrEmpty())
        name
    else
        String.format("%s - %s", brandName, name)
}

/**
 * Only the first leaderboard entry is used; its type is matched against skuLabelTypeData and the
 * text is a leading space, the short name and "No." with the rank, so short name "Top" and rank 3
 * give " TopNo.3", and a missing short name gives " No.3".
 */
fun OCCProduct.getTopSkuLabelRankText(skuLabelTypeData: List<SkuLeaderboardType>?): String? {
    val leaderboard = leaderboardList.firstOrNull()
    return skuLabelTypeData?.find { it.type.typeString == leaderboard?.type }?.let {
        val shortName = it.shortName ?: ""
        " $shortName" + "No.${leaderboard?.rank}"
    }
}

/**
 * GreenLab applies only to non-mainland products; Vip needs both a VIP message on the first level
 * detail and a VIP customer; anything else is Normal.
 */
fun OCCProduct.getBmsmDisplayStyle(bulkyPurchaseLevelDetail: List<BulkyPurchasePromotion.LevelDetail>?): BMSMDisplayStyle {
    return when {
        (!isMainlandSamePrice && isGreenLab) -> {
            BMSMDisplayStyle.GreenLab
        }

        bulkyPurchaseLevelDetail?.firstOrNull()?.hasVipMessage() == true &&
            TokenUtils.getInstance().occTokenPackage.isOCCVip -> {
            BMSMDisplayStyle.Vip
        }

        else -> {
            BMSMDisplayStyle.Normal
        }
    }
}

/**
 * Fixed priority: threshold, perfect partner, bundle, then bulky purchase; the first that
 * qualifies is returned and the rest are not checked.
 */
fun OCCProduct.getPromotionInfo(): PromotionInfo? {
    thresholdPromotion?.let { promo ->
        if (!promo.label.isNullOrEmpty() &&
            !promo.code.isNullOrEmpty() &&
            PromotionUtils.isPromotionOpened(promo.startTime, promo.endTime ) &&
            shouldDisplayThresholdPromotion(this) ) {
            // Threshold promotions also pass shouldDisplayThresholdPromotion, which hides them for
            // personal-price products unless the discount is a free gift.
            return PromotionInfo(promo.label, promo.colorCode, PromotionType.THRESHOLD)
        }
    }

    perfectPartnerPromotion?.let { promo ->
        if (!promo.label.isNullOrEmpty() &&
            !promo.code.isNullOrEmpty() &&
            PromotionUtils.isPromotionOpened(promo.startTime, promo.endTime ) ) {
            return PromotionInfo(promo.label, promo.colorCode, PromotionType.PERFECT_PARTNER)
        }
    }

    bundlePromotion?.let { promo ->
        if (!promo.label.isNullOrEmpty() &&
            !promo.code.isNullOrEmpty() &&
            PromotionUtils.isPromotionOpened(promo.startTime, promo.endTime ) ) {
            return PromotionInfo(promo.label, promo.colorCode, PromotionType.BUNDLE)
        }
    }

    bulkyPurchasePromotion?.let { promo ->
        if (!promo.promotionTagMessage.isNullOrEmpty() &&
            PromotionUtils.isPromotionOpened(promo.startTime, promo.endTime) &&
            !PersonalPriceHelper.isProductPersonalPrice(this)) {
            // Bulky purchase uses its tag message as the label, carries no colour and is
            // suppressed for personal-price products.
            return PromotionInfo(promo.promotionTagMessage, null, PromotionType.BULKY_PURCHASE)
        }
    }

    return null
}

/**
 * Non-Green Lab products give null; with an output pattern and expiry date, the date is read as
 * day/month/year and reformatted, otherwise the raw expiryDate is returned unchanged.
 */
fun OCCProduct.getGreenLabExpiryDate(outputFormat : String?): String? {
    if (isGreenLab) {
        if (!outputFormat.isNullOrEmpty() && !expiryDate.isNullOrEmpty()) {
            // convert expiry date format
            val inputFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            val outputFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(outputFormat)
            // LocalDate.parse throws DateTimeParseException when expiryDate does not match the
            // input pattern, and ofPattern throws IllegalArgumentException for an invalid
            // outputFormat; neither is caught here.
            val date = LocalDate.parse(expiryDate, inputFormatter)
            return date.format(outputFormatter)
        }

        return expiryDate
    } else return null
}

/**
 * Same result as findValidProductPromoDetail with the same arguments.
 */
fun OCCProduct.getMarketingLabel(occtp: TokenUtils.OCCTokenPackage?, allProductPromoDetailData: Map<String, ProductPromoDetail>?): ProductPromoDetail? {
    return findValidProductPromoDetail(occtp, allProductPromoDetailData)
}

/**
 * Same test as showPlus in the two price builders, choosing the mainland or regular plus price by
 * isMainlandSamePrice.
 */
fun OCCProduct.isValidPlusPrice(): Boolean {
    val isPlusMember = TokenUtils.getInstance().occTokenPackage.isOCCPlusMembership

    val plusMembershipPrice = if (isMainlandSamePrice)
        OCCProductDisplayHelper.getMainlandPlusMembershipFormattedPrice(this)
    else OCCProductDisplayHelper.getPlusMembershipFormattedPrice(this)

    return isPlusMember && !plusMembershipPrice.isNullOrEmpty()
}

/**
 * Saving is the gap between the base price (VIP discount price if positive, else original if
 * positive) and the plus price, rounded half-up to one decimal; for example 100.0 and 87.25 give
 * 12.75, then 12.8. Non-plus members, or a missing or non-positive price, give 0.0.
 */
fun OCCProduct.getPlusSavedPrice(): Double {
    if (!TokenUtils.getInstance().occTokenPackage.isOCCPlusMembership) {
        return 0.0
    }
    val membershipLevel = TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel
    val originalPrice = OCCProductDisplayHelper.getOriginalPrice(this)
        ?.value?.takeIf { it > 0.0 }
    val vipOriginalPrice = OCCProductDisplayHelper.getDiscountPrice(membershipLevel, this)?.value?.takeIf { it > 0.0 }
    val plusPrice = OCCProductDisplayHelper.getPlusPrice(this)
        ?.value?.takeIf { it > 0.0 }
    return (vipOriginalPrice ?: originalPrice)?.let { price ->
        plusPrice?.let {
        val save = Math.abs(price - it)
        // Building the BigDecimal from the Double's text makes the rounding follow the printed
        // digits rather than the binary fraction.
        BigDecimal(save.toString()).setScale(1, RoundingMode.HALF_UP).toDouble()
        }?:0.0
    } ?:0.0
}

/**
 * Without an explicit purchase option the fallback is 0 or 2, so such products are never
 * notifiable; only an explicit option of 1 returns true.
 */
fun OCCProduct.isNotifiable() : Boolean {
    val purchaseOption =
            if (this.isPurchasable) 0
            else 2

            // If the product has a purchase option, use its value
            val option = if (this.hasPurchaseOption()) this.purchaseOption else purchaseOption
            return option == 1
}

fun OCCProduct.isStoreClosed() : Boolean {
    // The current delivery label comes from the schedule code; a null or empty code or label means
    // open, and a label equal to CLOSED_STORE_CODE, ignoring case, means closed.
    val deliveryLabel = if(!deliveryLabelScheduleCode.isNullOrEmpty()) DeliveryLabelHelper.findCurrentDeliveryLabel(deliveryLabelScheduleCode) else null
    return (!deliveryLabel.isNullOrEmpty() && deliveryLabel.equals(HKTVmallHostConfig.CLOSED_STORE_CODE, ignoreCase = true))
}

fun OCCProduct.isSoldOut() : Boolean {
    // Unlike isNotifiable, this reads purchaseOption directly without checking hasPurchaseOption.
    return this.purchaseOption == 2
}

/**
 * True when the threshold discount is a free gift or the product has no personal price;
 * getPromotionInfo uses it to gate threshold labels.
 */
fun shouldDisplayThresholdPromotion(product: OCCProduct) : Boolean {
    return OCCPromoHelper.isFreeGift(product.thresholdPromotion.discountType) || !PersonalPriceHelper.isProductPersonalPrice(product)
}

/*
 * Turns one OCCProduct into the ordered list of ProductBriefCardItem sections that make up the
 * product brief card. The public extension toProductBriefSectionData calls ten private builders in
 * a fixed order, and each builder returns one item. The builders read the product together with
 * global state at call time: the token package from TokenUtils, OCCSystemLocalization,
 * PersonalPriceRepository and the host configs. They share no fields. Values that several sections
 * must agree on, such as the first leaderboard, shouldShowStat and the unlimited add-on check, are
 * recomputed by each builder from the same inputs, so the stat card, descriptions column and
 * supplementary rows stay consistent.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import android.annotation.SuppressLint
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAData
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ChipVariantSpec
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.DropdownVariantSpec
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ImageVariantOption
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ImageVariantSpec
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.PdpBannerUiModel
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductSupplementaryRowStyles
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductVariantSpec
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.TextVariantOption
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.KAUtils
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper
import com.talterio.android.hktvmall.ui.utils.UrlUtils
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Holds no fields, so every result depends only on the product passed in and on the singletons and
 * config read during the call.
 */
class ProductBriefCardHelper {

    /**
     * Only the product's first leaderboard entry is considered. It is matched, ignoring case,
     * against the first configured leaderboard type with the same type string, so an entry of type
     * "sales" matches a config type string "SALES". The result is null when the product has no
     * leaderboards, the config list is null, either type string is empty or nothing matches. A
     * later product entry is never tried when the first one fails to match.
     */
    private fun getFirstLeaderboard(product: OCCProduct): ProductBriefCardItem.Leaderboard? {
        return product.leaderboardList?.firstOrNull()?.let { lb ->
            val matched = OCCSystemLocalization.LEADERBOARD_TYPES?.leaderboardTypes
                ?.asSequence()
                ?.filterNotNull()
                ?.firstOrNull { t ->
                    !t.type.typeString.isNullOrEmpty() && !lb.type.isNullOrEmpty() &&
                            lb.type.equals(t.type.typeString, ignoreCase = true)
                }
            // Combines the matched config type's short and long names with the rank, name and code
            // of the product's own entry.
            matched?.let {
                ProductBriefCardItem.Leaderboard(it.shortName, it.longName, lb.rank, lb.name, lb.code)
            }
        }
    }

    /**
     * True only when all stats are present: a positive rating, non-empty sold-count text, and a
     * leaderboard with non-empty long name, short name and sub category and a rank above zero. A
     * null rank counts as 0 and fails. For example, rating 4.5 and a sold count with rank 3 but an
     * empty short name gives false, so the descriptions column and supplementary rows show the
     * pieces individually instead.
     */
    private fun shouldShowStat(averageRating: Double, salesNumberFormattedString: String?, leaderboard: ProductBriefCardItem.Leaderboard?): Boolean {
        return averageRating > 0.0 && !salesNumberFormattedString.isNullOrEmpty() &&
                leaderboard?.typeLongName?.isNotEmpty() == true &&
                leaderboard.typeShortName?.isNotEmpty() == true &&
                leaderboard.productSubCat?.isNotEmpty() == true &&
                (leaderboard.rank ?: 0) > 0
    }

    /**
     * Decides whether the unlimited add-on label replaces the normal delivery label. All six
     * checks must pass. The main order delivery time from UnlimitedAddOnBannerHelper must be
     * positive. The label's earliest delivery time must be positive and no later than that main
     * order time. The label code must not be the mainland code, the delivery mode must be standard
     * delivery, there must be no external affiliate link, and the configured add-on label must
     * have an image URL. For example, with a main order time of 1000, an earliest time of 900
     * passes and 1100 fails.
     */
    private fun isUnlimitedAddOnApplicable(
        deliveryLabelScheduleCode: List<DeliveryLabel>?,
        deliveryLabelCode: String?,
        deliveryModeCode: String?,
        externalAffiliateRedirectLink: String?
    ): Boolean {
        val result = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelScheduleCode, deliveryLabelCode)
        val mainOrderMs = UnlimitedAddOnBannerHelper.getInstance().mainOrderDeliveryTimeStampInMS
        // A null flow result becomes 0, which makes timestampOk false.
        val unlimitedAddOnTimestamp = result?.earliestDeliveryTimestamp ?: 0L
        val scheduleOk = mainOrderMs > 0
        val timestampOk = unlimitedAddOnTimestamp > 0 && unlimitedAddOnTimestamp <= mainOrderMs
        val labelScheduleOk = deliveryLabelCode != HKTVmallHostConfig.MAINLAND_LABEL_CODE
        val deliveryModeOk = "hktv-standard-delivery".equals(deliveryModeCode, ignoreCase = true)
        val externalLinkEmpty = externalAffiliateRedirectLink.isNullOrEmpty()
        val imageOk = OCCSystemLocalization.UNLIMITED_ADDON_LABEL?.labelURL.isNullOrEmpty().not()
        return scheduleOk && timestampOk && labelScheduleOk && deliveryModeOk && externalLinkEmpty && imageOk
    }

    /**
     * Prices the extended warranty as a percentage of the product's display price. The display
     * price is the user's membership-level discount price when it is positive, otherwise the
     * original price when positive, otherwise zero. The division keeps two decimals, rounded half
     * up. For example, a discount of 0, an original price of 1999 and 7 percent give 1999 × 7 /
     * 100 = 139.93.
     */
    private fun calculatePercentagePriceForEW(product: OCCProduct, extendedWarrantyPricePercentage: BigDecimal): BigDecimal {
        val tokenPkg = TokenUtils.getInstance().occTokenPackage
        val membershipLevel = tokenPkg.occVipMembershipLevel

        val originalPriceValue = OCCProductDisplayHelper.getOriginalPriceValue(product)
        val originalPrice = BigDecimal.valueOf(originalPriceValue)
        val discountPriceValue = OCCProductDisplayHelper.getDiscountPriceValue(membershipLevel, product)
        val discountPrice = BigDecimal.valueOf(discountPriceValue)

        val displayPrice = when {
            discountPrice > BigDecimal.ZERO -> discountPrice
            originalPrice > BigDecimal.ZERO -> originalPrice
            else -> BigDecimal.ZERO
        }

        // A zero display price yields zero, which toExtendedWarrantySection turns into empty price
        // text.
        return if (displayPrice > BigDecimal.ZERO) {
            displayPrice
                .multiply(extendedWarrantyPricePercentage)
                .divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_UP)
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * Builds the floating stat card and its optional mainland-same-price or Green Lab theme data.
     * Prices are compared as formatted strings taken from the mainland price helpers.
     */
    private fun toFloatingProductStatCard(product: OCCProduct): ProductBriefCardItem.FloatingProductStatCard {
        val leaderboard = getFirstLeaderboard(product)
        val isGreenLabTheme = GreenLabHelper.isGreenLabTheme(product)
        // Green Lab products get a rating of 0, which forces shouldShowStat to false and leaves
        // the rating text empty.
        val averageRating = if (!isGreenLabTheme) product.averageRating else 0.0
        val shouldShowStat = shouldShowStat(
            averageRating, product.salesNumberFormattedString, leaderboard)
        val tokenPkg = TokenUtils.getInstance().occTokenPackage
        val membershipLevel = tokenPkg?.occVipMembershipLevel
        val hasVipToken = tokenPkg?.isOCCVip == true
        val hasPlusToken = tokenPkg?.isOCCPlusMembership == true

        val guestOrRegPrice = OCCProductDisplayHelper.getMainlandOriginalPrice(product)
        val memberPriceForUser = OCCProductDisplayHelper.getMainlandDiscountPrice(membershipLevel, product)
        val plusThreshold = OCCProductDisplayHelper.getMainlandPlusPrice(product)

        // A missing price becomes an empty string, and a blank string means "not available" in the
        // choices below.
        val originalPriceString = guestOrRegPrice?.formattedValue ?: ""
        val discountPriceForPlusMembershipRaw = plusThreshold?.formattedValue ?: ""
        val discountPriceForVipMemberRaw = memberPriceForUser?.formattedValue ?: ""
        // The top price prefers the plus price for a plus member, then the member price, then the
        // guest price. For example, a plus member with plus "$80", member "$90" and guest "$100"
        // gets "$80".
        val originalPrice = if (hasPlusToken && !discountPriceForPlusMembershipRaw.isBlank()) {
            discountPriceForPlusMembershipRaw
        } else if (discountPriceForVipMemberRaw.isNotBlank()) {
            discountPriceForVipMemberRaw
        } else if (originalPriceString.isNotBlank()) {
            originalPriceString
        } else {
            ""
        }
        // The struck-through price works as follows. For a plus member with a plus price, it is
        // the member price when that exists and differs from the guest price, and the guest price
        // otherwise. Without a plus price, it is the guest price only when a member price exists
        // and differs from it, and empty otherwise. Continuing the example, the plus member gets
        // "$90". A non-plus user with member "$90" and guest "$100" gets "$90" on top and "$100"
        // below. If the member price equals the guest price "$100", the top price is "$100" and
        // the bottom price is empty.
        val discountPrice = if (hasPlusToken && !discountPriceForPlusMembershipRaw.isBlank() &&
            discountPriceForVipMemberRaw.isNotBlank() && discountPriceForVipMemberRaw != originalPriceString
        ) discountPriceForVipMemberRaw
        else if (hasPlusToken && !discountPriceForPlusMembershipRaw.isBlank() &&
            (discountPriceForVipMemberRaw.isBlank() || discountPriceForVipMemberRaw == originalPriceString)
        ) originalPriceString
        else if ((!hasPlusToken || discountPriceForPlusMembershipRaw.isBlank()) &&
            discountPriceForVipMemberRaw.isNotBlank() && discountPriceForVipMemberRaw != originalPriceString
        ) originalPriceString
        else ""
        // A null guest price counts as 0, so the mainland theme also needs a positive guest price
        // value, not just the flag.
        val isMainLandSame = product.isMainlandSamePrice && (guestOrRegPrice?.value ?: 0.0) > 0.0
        // The member price tag needs both a VIP token and the helper's confirmation that a level
        // price exists for this product.
        val shouldShowMemberPrice = hasVipToken && OCCProductDisplayHelper.isMembershipLevelPriceAvailableMainland(membershipLevel, product)
        val shouldShowPlusTag = hasPlusToken && discountPriceForPlusMembershipRaw.isNotBlank()

        // Neither a plus price nor a membership level price applies
        val isPlainPrice = !shouldShowPlusTag && !shouldShowMemberPrice
        // The plus tag wins over any member tag. The level prefixes are then tested in order. A
        // level starting with GOLDVIP or DIAMONDVIP does not start with VIP, so it reaches its own
        // branch. -1 means no tag.
        val memberPriceTagRes = if (shouldShowPlusTag) {
            R.drawable.ic_plus_membership_price_circle_tag
        } else if (shouldShowMemberPrice && membershipLevel?.startsWith("VIP") == true) {
            R.drawable.ic_vip_membership_price_circle_tag
        } else if (shouldShowMemberPrice && membershipLevel?.startsWith("GOLDVIP") == true) {
            R.drawable.ic_dold_vip_membership_price_circle_tag
        } else if (shouldShowMemberPrice && membershipLevel?.startsWith("DIAMONDVIP") == true) {
            R.drawable.ic_diamond_vip_membership_price_circle_tag
        } else -1
        // Free shipping needs standard delivery and a pickup threshold of at most 1 in the token
        // package. A null package or threshold gives false.
        val showFreeShipping = "hktv-standard-delivery".equals(product.deliveryModeCode, ignoreCase = true) &&
                tokenPkg?.pickupThreshold?.let { it <= BigDecimal.ONE } == true

        // The main price goes into topPrice and the struck-through price into bottomPrice. The
        // VIP label is shown only when a plus or member tag applies, so vipResId is checked first.
        val mainlandThemeData: ProductBriefCardItem.MainlandThemeData? = if (isMainLandSame) {
            ProductBriefCardItem.MainlandThemeData(
                topPrice = originalPrice,
                bottomPrice = discountPrice,
                salesNum = product.salesNumber ?: 0,
                vipResId = memberPriceTagRes,
                showVipLabel = !isPlainPrice,
                showThresholdImage = showFreeShipping,
            )
        } else null

        // The deadline uses the current server time. Green Lab data is built only when the
        // mainland theme does not apply, the product is Green Lab themed and the deadline is not
        // LifeForEver, so the mainland theme takes precedence.
        val whichDeadline = GreenLabHelper.whichDeadlineBelong(product, ServerTimeUtils.getCurrentTimestamp())
        // Green Lab Theme
        val greenLabThemeData: ProductBriefCardItem.GreenLabThemeData? = if (!isMainLandSame && isGreenLabTheme && whichDeadline != DeadLineType.LifeForEver()) {
            ProductBriefCardItem.GreenLabThemeData(
                deadLineType = whichDeadline,
            )
        } else null
        // This card shows the stats exactly when all of them are available. The descriptions
        // column and the supplementary rows show rating, sold count and rank only when
        // shouldShowStat is false, so keep these three in step.
        return ProductBriefCardItem.FloatingProductStatCard(
            showStat = shouldShowStat,
            mainlandThemeData = mainlandThemeData,
            greenLabThemeData = greenLabThemeData,
            rating = if (!isGreenLabTheme) averageRating.toString() else "",
            leaderboard = leaderboard,
            soldCount = product.salesNumberFormattedString ?: "",
            occProduct = product,
        )
    }

    /**
     * Rating and sold count appear here only when the stat card is hidden, which mirrors the
     * shouldShowStat check in the other two sections.
     */
    private fun toProductDescriptionsColumn(product: OCCProduct): ProductBriefCardItem.ProductDescriptionsColumn {
        val leaderboard = getFirstLeaderboard(product)
        val isGreenLabTheme = GreenLabHelper.isGreenLabTheme(product)
        val averageRating = if (!isGreenLabTheme) product.averageRating else 0.0
        val shouldShowStat = shouldShowStat(averageRating, product.salesNumberFormattedString, leaderboard)
        val isMainLandSame = product.isMainlandSamePrice
        // The pickup threshold from the token package is passed as originalPrice. Only
        // displayFreeShippingTag is read from the result, and a null model means no tag.
        val freeShippingTag = buildMainlandFreeShippingTagUiModel(
            deliveryModeCode = product.deliveryModeCode,
            originalPrice = TokenUtils.getInstance().occTokenPackage.pickupThreshold,
            hkStandardDeliveryModeCode = "hktv-standard-delivery",
            showChTips = isMainLandSame
        )
        // The rating text also requires a positive rating. When the stat card is hidden, soldCount
        // passes the product value through unchanged, which may be null.
        return ProductBriefCardItem.ProductDescriptionsColumn(
            showStat = shouldShowStat,
            showMainlandSamePriceTag = freeShippingTag?.displayFreeShippingTag ?: false,
            brandName = product.brandName,
            productName = product.name,
            rating = if (!shouldShowStat && averageRating > 0.0) {
                averageRating.toString()
            } else "",
            productSpec = product.packingSpec,
            soldCount = if (!shouldShowStat) product.salesNumberFormattedString else ""
        )
    }

    /**
     * Builds the price and delivery block: key-account prices, mall dollar rebate, delivery label,
     * price chart link and the personal price limit and link.
     */
    @SuppressLint("VisibleForTests")
    private fun toProductPriceAndDeliverySection(product: OCCProduct): ProductBriefCardItem.ProductPriceAndDeliverySection {
        val tokenPkg = TokenUtils.getInstance().occTokenPackage
        val membershipLevel = tokenPkg.occVipMembershipLevel
        val hasVipToken = tokenPkg.isOCCVip
        val guestOrRegRebate = OCCProductDisplayHelper.getNormalRebateLabel(product)
        val memberRebate = OCCProductDisplayHelper.getVIPLevelRebateLabel(membershipLevel, product)
        // The member rebate is preferred when the user has a VIP token and the rebate has a name
        // and a positive amount. The normal rebate comes next, then an empty string. An amount of
        // 12.5 formats as "<name>: $12.50". String.format uses the default locale.
        val mallDollarRebateText = when {
            hasVipToken && !memberRebate.name.isNullOrEmpty() && memberRebate.amount > 0.0 ->
                "${memberRebate.name}: $${String.format("%.2f", memberRebate.amount)}"
            !guestOrRegRebate.name.isNullOrEmpty() && guestOrRegRebate.amount > 0.0 ->
                "${guestOrRegRebate.name}: $${String.format("%.2f", guestOrRegRebate.amount)}"
            else -> ""
        }
        // A blank chart path is treated as missing, and the result is an empty string when there
        // is no chart.
        val priceTrendIconUrl = product.priceChartUrl?.ifBlank { null }?.let {
            UrlUtils.getPriceChartFullUrl(it)
        } ?: ""
        val deliveryLabelScheduleCode = product.deliveryLabelScheduleCode
        val deliveryLabelCode = product.deliveryLabelCode
        // The label from the flow logic is shown unless the unlimited add-on check passes, in
        // which case the configured add-on label takes its place.
        val deliveryLabelData = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelScheduleCode, deliveryLabelCode)
        val showUnlimitedAddon = isUnlimitedAddOnApplicable(deliveryLabelScheduleCode, deliveryLabelCode, product.deliveryModeCode, product.externalAffiliateRedirectLink)
        val isPpp = PersonalPriceHelper.isProductPersonalPrice(product)
        val pppRepository = PersonalPriceRepository.getInstance()
        val personalPriceData = pppRepository.personalPriceData
        val shouldShowPppTab = pppRepository.shouldDisplayPersonalPriceTab()
        // The user limit and link are filled only when the product is a personal price product,
        // the tab should be shown and the repository has an entry for this product. Otherwise both
        // are null, and the link becomes "" below. A null personalPriceData also gives "".
        val (personalPriceUserLimitValue, pppEntryLink) = if (isPpp && shouldShowPppTab) {
            val pppProduct = pppRepository.getPersonalPriceProductFromMap(product)
            if (pppProduct != null) {
                pppProduct.userMax to (personalPriceData?.clickThroughLink ?: "")
            } else {
                null to null
            }
        } else {
            null to null
        }
        return ProductBriefCardItem.ProductPriceAndDeliverySection(
            occProduct = product,
            kaItems = toKAPriceItem(product),
            mallDollarRebate = ProductBriefCardItem.MallDollarRebate(mallDollarRebateText),
            deliveryLabel = if (showUnlimitedAddon) OCCSystemLocalization.UNLIMITED_ADDON_LABEL else deliveryLabelData,
            priceTrendUrl = priceTrendIconUrl,
            userMax = personalPriceUserLimitValue,
            pppClickUrl = pppEntryLink ?: ""
        )
    }

    /**
     * Returns null at each gate in turn. The gates are: no KA map or KA disabled, a zero price, an
     * extended warranty or affiliate product, no KA prices on the product, no price with usable
     * config, and a missing or negative greatest price difference.
     */
    private fun toKAPriceItem(product: OCCProduct): ProductBriefCardItem.KAItems? {
        val kaPriceMap: Map<String, KAData?>? = OCCSystemLocalization.KA_PRICE_MAP
        if (kaPriceMap == null || !KAUtils.isKAPriceEnable()) return null
        if (PriceUtils.isZeroPrice(product)) return null
        if (product.isExtendedWarrantyProduct ||
            !product.externalAffiliateRedirectLink.isNullOrEmpty()) {
            return null
        }
        val kaPriceList: List<KAPrice>? = product.kaPriceList
        if (kaPriceList.isNullOrEmpty()) return null
        val validKaPriceList: MutableList<KAPrice> = ArrayList()
        // A price is kept only when the config has data for its code with a non-blank short name
        // and color. The display fields are then written onto the KAPrice objects obtained from
        // product.kaPriceList.
        for (kaPrice in kaPriceList) {
            val kaData = kaPriceMap[kaPrice.code]
            val shortName = kaData?.shortName
            val colorCode = kaData?.colorCode
            if (kaData == null ||
                shortName.isNullOrBlank() ||
                colorCode.isNullOrBlank()
            ) continue
            kaPrice.shortName = shortName
            kaPrice.longName = kaData.longName
            kaPrice.colorCode = colorCode
            kaPrice.fontColorCode = kaData.fontColorCode
            validKaPriceList.add(kaPrice)
        }
        if (validKaPriceList.isEmpty()) return null
        // A difference of zero is still accepted. Only null or a negative value hides the section.
        val maxPriceDiff: BigDecimal? = KAUtils.getGreatestPriceDiff(validKaPriceList, product)
        return if (maxPriceDiff == null || maxPriceDiff < BigDecimal.ZERO) null
        else ProductBriefCardItem.KAItems(validKaPriceList, maxPriceDiff)
    }

    /**
     * Packs the four delivery fields into a ProductLite and hands them to the banner builder with
     * the pickup threshold as forSalePrice, the mainland label code, the Traditional Chinese flag
     * and the localized text. The item is returned whatever the builder yields.
     */
    private fun toMainlandShippingSection(product: OCCProduct): ProductBriefCardItem.MainlandShippingBanner {
        val productLite = ProductLite(
            deliveryLabelScheduleCode = product.deliveryLabelScheduleCode,
            deliveryLabelCode = product.deliveryLabelCode,
            isMainlandSamePrice = product.isMainlandSamePrice,
            warehouseLocation = product.warehouseLocation,
        )
        val bannerType = MainlandShippingDeliveryLabelProvider
        val pickupThreshold = TokenUtils.getInstance().occTokenPackage?.pickupThreshold
        val mainlandLabelCode = HKTVmallHostConfig.MAINLAND_LABEL_CODE
        val isTCPFG = LanguageCodeUtils.isTraditionalChinese()
        val sameShippingDateText = OCCSystemLocalization.MAINLAND_SAME_PRICE_TEXT
        val uiModel = buildMainlandShippingBannerUiModel(
            lite = productLite,
            deliveryLabelProvider = bannerType,
            forSalePrice = pickupThreshold,
            mainlandLabelCode = mainlandLabelCode,
            isLogisticsDisplayThreshold = isTCPFG,
            chShippingDescription = sameShippingDateText
        )
        return ProductBriefCardItem.MainlandShippingBanner(uiModel)
    }

    /**
     * The banner is chosen by priority. A personal price banner comes first. There is no banner
     * when plus membership config is empty, the product has an external link or it is Green Lab
     * themed. Next comes a savings banner for a plus member when all three prices are found, then
     * a plain plus price banner. Otherwise there is no banner.
     */
    private fun toProductBannerSection(product: OCCProduct): ProductBriefCardItem.ProductBannerSection {
        val isPpp = PersonalPriceHelper.isProductPersonalPrice(product)
        val pppRepository = PersonalPriceRepository.getInstance()
        val shouldShowPppTab = pppRepository.shouldDisplayPersonalPriceTab()
        if (isPpp && shouldShowPppTab) {
            val pppProduct = pppRepository.getPersonalPriceProductFromMap(product)
            if (pppProduct != null) {
                pppProduct.userMax
                return ProductBriefCardItem.ProductBannerSection(PdpBannerUiModel.PppBanner)
            }
        }

        val hasEnoughPlusSetting = !HKTVLibHostConfig.OCC_PLUS_MEMBERSHIP.isNullOrEmpty()
        val hasExternalLink = !product.externalAffiliateRedirectLink.isNullOrEmpty()
        val isGreenLabTheme = GreenLabHelper.isGreenLabTheme(product)
        if (!hasEnoughPlusSetting || hasExternalLink || isGreenLabTheme) {
            return ProductBriefCardItem.ProductBannerSection(bannerUiModel = null)
        }

        // Unlike the other builders, this one reads the token package null-safely, and a missing
        // package counts as a non-plus user.
        val tokenPkg = TokenUtils.getInstance()?.occTokenPackage
        val vipMembershipLevel = tokenPkg?.occVipMembershipLevel
        val isOCCPlusMember = tokenPkg?.isOCCPlusMembership ?: false

        // Returns the first price when present, otherwise the fallback one
        fun <T> pick(primary: () -> T?, fallback: () -> T?): T? = primary() ?: fallback()

        // Each price tries the mainland variant first and falls back to the normal variant only
        // when the first yields null.
        val plusThreshold: OCCProduct.Price? = pick(
            ProductBannerMainlandPlusPrice(product),
            ProductBannerPlusPrice(product)
        )
        val memberPriceForUser: OCCProduct.Price? = pick(
            ProductBannerMainlandDiscountPrice(vipMembershipLevel, product),
            ProductBannerDiscountPrice(vipMembershipLevel, product)
        )
        val guestOrRegPrice: OCCProduct.Price? = pick(
            ProductBannerMainlandOriginalPrice(product),
            ProductBannerOriginalPrice(product)
        )

        // Savings are the member price minus the plus price, falling back to the guest price minus
        // the plus price, then 0. For example, member 90.0 and plus 79.9 give about 10.1, which is
        // rounded half up to two places and shown as "$10.10".
        if (isOCCPlusMember && plusThreshold != null && memberPriceForUser != null && guestOrRegPrice != null) {
            // 套利訊息
            val savings: Double = if (memberPriceForUser.value > 0) {
                memberPriceForUser.value - plusThreshold.value
            } else if (guestOrRegPrice.value > 0) {
                guestOrRegPrice.value - plusThreshold.value
            } else {
                0.0
            }
            // BigDecimal(Double) keeps the exact binary value, so the explicit rounding decides
            // the cents before formatting.
            val savingsDecimal = BigDecimal(savings)
            val roundedSavings = savingsDecimal.setScale(2, RoundingMode.HALF_UP).toDouble()
            val arbitrageText = String.format("\$%.2f", roundedSavings)
            return ProductBriefCardItem.ProductBannerSection(
                bannerUiModel = PdpBannerUiModel.PlusBanner(
                    isPlusMember = true,
                    price = arbitrageText
                )
            )
        }
        // A non-member, or a member missing one of the prices, sees the plus price text when it is
        // non-empty.
        if (plusThreshold != null) {
            // 普通 plus 價錢
            val plusPrice = plusThreshold.formattedValue
            if (!plusPrice.isNullOrEmpty()) {
                return ProductBriefCardItem.ProductBannerSection(
                    bannerUiModel = PdpBannerUiModel.PlusBanner(
                        isPlusMember = false,
                        price = plusPrice
                    )
                )
            }
        }
        return ProductBriefCardItem.ProductBannerSection(bannerUiModel = null)
    }

    /**
     * Produces one variant spec per qualifier group. Groups with no values, or with no value that
     * has a non-blank code, are skipped. Insurance products always get a dropdown. Otherwise a
     * group with any image-type value becomes an image picker and the rest become chips. The
     * selected id comes from the first selected value, or is "" when none is selected. When no
     * group survives, the model is null rather than an empty list.
     */
    private fun toVariantSection(product: OCCProduct): ProductBriefCardItem.VariantSection {
        val qualifierMaps = product.qualifierMaps ?: return ProductBriefCardItem.VariantSection(null)
        if (qualifierMaps.isEmpty()) return ProductBriefCardItem.VariantSection(null)

        val variantList = mutableListOf<ProductVariantSpec>()
        val isInsuranceProduct = product.isInsurance

        for ((egoryKey, valuesMap) in qualifierMaps) {
            if (valuesMap.isNullOrEmpty()) continue
            val validValues = valuesMap.values.filter { !it.code.isNullOrBlank() }
            if (validValues.isEmpty()) continue

            val hasImage = validValues.any { it.isImageType }
            val selected = validValues.firstOrNull { it.isSelected }
            val selectedCode = selected?.code ?: ""
            // The title comes from the first value of the raw map, which may be a value that was
            // filtered out for having a blank code.
            val variantName = valuesMap.values.firstOrNull()?.name ?: ""

            if (isInsuranceProduct) {
                val options = validValues.map { qualifier ->
                    TextVariantOption(
                        id = qualifier.code ?: "",
                        label = qualifier.value ?: "",
                        inStock = OCCProductDisplayHelper.isInStock(qualifier.stockCode)
                    )
                }
                // The selection handlers are fixed shared objects, the same for every product.
                variantList.add(DropdownVariantSpec(
                    title = variantName,
                    options = options,
                    selectedId = selectedCode,
                    onSelect = DropdownVariantNoOpSelect
                ))
            } else if (hasImage) {
                val options = validValues.map { qualifier ->
                    ImageVariantOption(
                        id = qualifier.code ?: "",
                        label = qualifier.value ?: "",
                        inStock = OCCProductDisplayHelper.isInStock(qualifier.stockCode),
                        imageUrl = qualifier.imageUrl, // Use qualifier's imageUrl
                    )
                }
                variantList.add(ImageVariantSpec(
                    title = variantName,
                    options = options,
                    selectedId = selectedCode,
                    onSelect = ImageVariantNoOpSelect
                ))
            } else {
                val options = validValues.map { qualifier ->
                    TextVariantOption(
                        id = qualifier.code ?: "",
                        label = qualifier.value ?: "",
                        inStock = OCCProductDisplayHelper.isInStock(qualifier.stockCode)
                    )
                }
                variantList.add(ChipVariantSpec(
                    title = variantName,
                    options = options,
                    selectedId = selectedCode,
                    onSelect = ChipVariantNoOpSelect,
                ))
            }
        }

        return ProductBriefCardItem.VariantSection(
            variantUiModel = variantList.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Null levels are dropped first, and an empty result gives a section with an empty list. Each
     * level is mapped with the VIP flag, the Green Lab flag, the display price and a BigDecimal of
     * 100. Levels the mapper returns null for are left out.
     */
    private fun toBMSMSection(product: OCCProduct): ProductBriefCardItem.BMSMSection {
        val bmsmListMaxSize = product.bulkyPurchasePromotion?.bmsmListMaxSize.orEmpty().filterNotNull()
        if (bmsmListMaxSize.isEmpty()) return ProductBriefCardItem.BMSMSection(emptyList())

        val isOCCVip = TokenUtils.getInstance().occTokenPackage.isOCCVip
        val isGreenLabTheme = GreenLabHelper.isGreenLabTheme(product)
        val displayPriceValue = PriceUtils.getDisplayPriceValue(product)
        val decimal = BigDecimal("100")
        val bmsmItems = bmsmListMaxSize.asSequence()
            .mapNotNull(BMSMLevelToCardItem(isOCCVip, isGreenLabTheme, displayPriceValue, decimal, product))
            .toList()

        return ProductBriefCardItem.BMSMSection(bmsmItems)
    }

    /**
     * Returns the empty default section unless four conditions hold. The product's own price
     * percentage must be exactly zero. The first warranty entry must exist. That entry must have a
     * code and name. Its percentage must be positive. The price text uses grouping and two
     * decimals, so 99.95 becomes "+$99.95" and 1234.5 becomes "+$1,234.50". A zero price gives
     * empty text.
     */
    private fun toExtendedWarrantySection(product: OCCProduct): ProductBriefCardItem.ExtendWarrantySection {
        val defaultSection = ProductBriefCardItem.ExtendWarrantySection()
        val ewList = product.extendedWarrantyProductList
        val ewProduct = ewList.firstOrNull()?.extendedWarrantyProduct ?: return defaultSection
        val originalExtendedWarrantyPricePercentage = BigDecimal.valueOf(product.pricePercentage)
        val ewPricePercentage = BigDecimal.valueOf(ewProduct.pricePercentage)

        // compareTo is used because BigDecimal.equals also compares scale, and
        // BigDecimal.valueOf(0.0) has scale 1, so equals with ZERO would be false.
        val isPriceHasNoExtendedWarrantyPricePercentage =
            originalExtendedWarrantyPricePercentage.compareTo(BigDecimal.ZERO) == 0
        val isExtendedWarrantyPricePercentageValid = ewPricePercentage > BigDecimal.ZERO

        if (!isPriceHasNoExtendedWarrantyPricePercentage ||
            ewProduct.code.isNullOrEmpty() ||
            ewProduct.name.isNullOrEmpty() ||
            !isExtendedWarrantyPricePercentageValid) {
            return defaultSection
        }
        val ewPrice = calculatePercentagePriceForEW(product, ewPricePercentage)
        return defaultSection.copy(
            extendWarrantyInfo = ProductBriefCardItem.ExtendWarrantyInfo(
                ewCode = ewProduct.code,
                name = ewProduct.name,
                insuranceRemark = ewProduct.insuranceRemark,
                summary = ewProduct.summary,
                priceText = if (ewPrice.compareTo(BigDecimal.ZERO) > 0) {
                    "+$${DecimalFormat("#,##0.00").format(ewPrice)}"
                } else {
                    ""
                },
                clickThroughUrl = ewProduct.clickThroughUrl,
            )
        )
    }

    /**
     * The store tag and logo paths come from MapiSkuHelper and are turned into image links by
     * OCCUtils.getImageLink.
     */
    private fun toStoreDetailsRow(product: OCCProduct): ProductBriefCardItem.StoreDetailsRow {
        val targetPathStoreTag = MapiSkuHelper.produceStoreTagImgUrl(product)
        val targetPathStoreLogo = MapiSkuHelper.produceLogoImgUrl(product)
        return ProductBriefCardItem.StoreDetailsRow(
            storeId = product.storeId,
            storeTagUrl = OCCUtils.getImageLink(targetPathStoreTag),
            storeLogoUrl = OCCUtils.getImageLink(targetPathStoreLogo),
            storeName = product.storeName,
        )
    }

    /**
     * Rows are added in a fixed order: delivery remark, primary category, then leaderboard. Each
     * row is skipped when its source value is null.
     */
    private fun toSupplementaryRows(product: OCCProduct): ProductBriefCardItem.SupplementaryRows {
        val supplementaryRows = mutableListOf<ProductBriefCardItem.SupplementaryRow>()
        val deliveryLabelScheduleCode = product.deliveryLabelScheduleCode
        val deliveryLabelCode = product.deliveryLabelCode
        val deliveryLabelData = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelScheduleCode, deliveryLabelCode)
        val showUnlimitedAddon = isUnlimitedAddOnApplicable(deliveryLabelScheduleCode, deliveryLabelCode, product.deliveryModeCode, product.externalAffiliateRedirectLink)
        // Uses the same label choice as the price section, so both places show the add-on label
        // under the same conditions.
        product.deliveryRemarkFullMsg?.let {
            supplementaryRows.add(
                ProductBriefCardItem.SupplementaryRow(
                    style = ProductSupplementaryRowStyles.deliveryInfo,
                    content = it,
                    deliveryLabel = if (showUnlimitedAddon) OCCSystemLocalization.UNLIMITED_ADDON_LABEL else deliveryLabelData,
                )
            )
        }
        product.primaryCatName?.let {
            supplementaryRows.add(
                ProductBriefCardItem.SupplementaryRow(
                    style = ProductSupplementaryRowStyles.primaryCategory,
                    content = it
                )
            )
        }
        val leaderboard = getFirstLeaderboard(product)
        val isGreenLabTheme = GreenLabHelper.isGreenLabTheme(product)
        val averageRating = if (!isGreenLabTheme) product.averageRating else 0.0
        val shouldShowStat = shouldShowStat(averageRating, product.salesNumberFormattedString, leaderboard)
        // The leaderboard row appears only when the stat card is hidden, and it needs a non-blank
        // sub category and a rank above zero. Rank 3 gives "<sub category> No.3".
        if (!shouldShowStat) {
               leaderboard?.let {
                   val shortName = it.productSubCat?.takeIf { it.isNotBlank() }
                   val rank = it.rank?.takeIf { it > 0 }
                   if (shortName != null && rank != null) {
                       supplementaryRows.add(
                           ProductBriefCardItem.SupplementaryRow(
                               style = ProductSupplementaryRowStyles.leaderboard,
                               content = "$shortName No.${rank}",
                               leaderboardData = leaderboard,
                               occProduct = product,
                           )
                       )
                   }
               }
        }
        return ProductBriefCardItem.SupplementaryRows(
            occProduct = product,
            supplementaryRows = supplementaryRows
        )
    }

    /**
     * Every builder's item is added even when its content is empty or null, so the list always
     * holds ten items in this order, which is the display order.
     */
    fun OCCProduct.toProductBriefSectionData(): List<ProductBriefCardItem> {
        val product = this
        return mutableListOf<ProductBriefCardItem>().apply {
            add(toFloatingProductStatCard(product))
            add(toStoreDetailsRow(product))
            add(toProductDescriptionsColumn(product))
            add(toProductPriceAndDeliverySection(product))
            add(toProductBannerSection(product))
            add(toMainlandShippingSection(product))
            add(toVariantSection(product))
            add(toBMSMSection(product))
            add(toExtendedWarrantySection(product))
            add(toSupplementaryRows(product))
        }
    }

}

/*
 * Builds the promotion entries for a product page from an OCCProduct. Marketing labels are kept by
 * open time and by the signed-in customer's group, and pick labels are kept as given. Rule
 * promotions are gathered from thresholds, bundles, perfect partners and category banners.
 * providePromotionList packs these three lists into a PromoMergeStruct, which provideAllList or
 * provideAbstractionList then turns into IPromo entries. The object holds no state; open-time
 * checks go through PromotionUtils, and customer groups are read from TokenUtils on each call.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import android.text.TextUtils
import com.talterio.android.hktvlib.bg.api.helper.OCCPromoHelper
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion
import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper
import com.talterio.android.hktvmall.ui.utils.PromotionUtils

object PromoDelegate {

    /**
     * Returns the open entries of bundlePromotionList when any remain. Only otherwise does it fall
     * back to the single bundlePromotion, and only if that is open and has a non-empty code; else
     * it returns an empty list.
     */
    private fun collectBundles(product: OCCProduct): List<BundlePromotion> {
        val bundlePromotions = product.bundlePromotionList
            ?.filterNotNull()
            ?.filter { isPromotionOpen(it.startTime, it.endTime) }
        val bundle = product.bundlePromotion?.let {
            it.takeIf { isPromotionOpen(it.startTime, it.endTime) }
        }

        return when {
            bundlePromotions?.isNotEmpty() == true -> bundlePromotions
            bundle?.code?.isNotEmpty() == true -> listOf(bundle)
            else -> emptyList()
        }
    }

    private fun collectCategoryBanners(product: OCCProduct): List<CategoryPromotionBanner> {
        // Category banners get no open-time check here, unlike the other rule sources; null
        // entries are dropped and a null list becomes empty.
        return product.categoryPromotionBanners
            ?.filterNotNull()
            .orEmpty()
    }

    /**
     * Uses the same precedence as collectBundles, except that the single fallback needs a code
     * that is not blank, so a whitespace-only code is rejected here.
     */
    private fun collectPerfectPartners(product: OCCProduct): List<PerfectPartnerPromotion> {

        val perfectList = product.perfectPartnerPromotionList
            ?.filterNotNull()
            ?.filter { isPromotionOpen(it.startTime, it.endTime) }

        val perfect = product.perfectPartnerPromotion
            ?.takeIf { isPromotionOpen(it.startTime, it.endTime) }

        return when {
            perfectList?.isNotEmpty() == true -> perfectList
            perfect?.code?.isNotBlank() == true -> listOf(perfect)
            else -> emptyList()
        }
    }

    /**
     * For personal-price products, mix-and-match thresholds are removed from both the single and
     * the list source before the open-time check. The list then takes precedence over the single
     * promotion, as in collectBundles.
     */
    private fun collectThresholds(product: OCCProduct): List<ThresholdPromotion> {

        val isPersonal = PersonalPriceHelper.isProductPersonalPrice(product)

        val thresholdFilter = product.thresholdPromotion
            ?.let {
                when (isPersonal) {
                    // takeIf yields null for a mix-and-match promotion, so the single threshold is
                    // dropped entirely.
                    true -> it.takeIf { promo -> !isMnM(promo) }
                    false -> it
                }
            }
            ?.takeIf { isPromotionOpen(it.startTime, it.endTime) }

        val thresholdListFilter = product.thresholdPromotionList
            ?.filterNotNull()
            ?.let {
                when (isPersonal) {
                    true -> it.filterNot(::isMnM)
                    false -> it
                }
            }
            ?.filter { isPromotionOpen(it.startTime, it.endTime) }


        return when {
            thresholdListFilter?.isNotEmpty() == true -> thresholdListFilter
            thresholdFilter?.code?.isNotEmpty() == true -> listOf(thresholdFilter)
            else -> emptyList()
        }
    }

    /**
     * A free-gift promotion is never treated as mix-and-match, whatever its discount type.
     */
    private fun isMnM(promotion: ThresholdPromotion) =
        !promotion.isFreeGift && OCCPromoHelper.isMixAndMatch(promotion.discountType)

    private fun isPromotionOpen(start: Long, end: Long) =
        PromotionUtils.isPromotionOpened(start, end)

    /**
     * Keeps a marketing label when it is open and either has no customer group id or its group id
     * is in the current token's customerGroupLimitsHashSet.
     */
    private fun provideMktLabel(product: OCCProduct): List<ProductPromoDetail> {
        return buildList {
            product.productPromoDetails?.filterNotNull()?.forEach { promo ->

                val groupId = promo.customerGroupId
                val isOpen = isPromotionOpen(promo.startTime, promo.endTime)

                val isGoDeeper = when {
                    TextUtils.isEmpty(groupId) -> isOpen
                    else -> TokenUtils.getInstance()
                        .occTokenPackage
                        ?.customerGroupLimitsHashSet
                        ?.let {
                            // A missing token package, a missing group set, a group not in the set
                            // or a closed label all resolve to false through the elvis, so
                            // group-limited labels are hidden then.
                            when {
                                (it.contains(groupId) && isOpen) -> true
                                else -> null
                            }
                        } ?: false
                }

                if (isGoDeeper) {
                    add(promo)
                }
            }
        }
    }

    /**
     * Returns the non-null pick labels, or an empty list when the source list is null.
     */
    private fun providePicLabel(product: OCCProduct): List<HKTVPickLabelPromoDetail> {
        return product.hktvPickPromoDetails
            ?.filterNotNull()
            ?.let { list ->
                when {
                    list.isNotEmpty() -> list
                    else -> null
                }
            }.orEmpty()
    }

    /**
     * The result is ordered as thresholds, bundles, perfect partners, then category banners;
     * provideAbstractionList keeps only the first few coded rules of this order.
     */
    private fun providePromoRules(product: OCCProduct): List<PDPPromotionInterface> {
        return buildList {
            collectThresholds(product)
                .takeIf {
                    it.isNotEmpty()
                }
                ?.let {
                    addAll(it)
                }

            collectBundles(product)
                .takeIf {
                    it.isNotEmpty()
                }?.let {
                    addAll(it)
                }

            collectPerfectPartners(product)
                .takeIf {
                    it.isNotEmpty()
                }?.let {
                    addAll(it)
                }

            collectCategoryBanners(product)
                .takeIf {
                    it.isNotEmpty()
                }?.let {
                    addAll(it)
                }
        }
    }

    /**
     * Returns null when product is null; otherwise returns the three lists, each possibly empty.
     */
    fun providePromotionList(product: OCCProduct?): PromoMergeStruct? {
        return product?.let {
            PromoMergeStruct(
                provideMktLabel(product),
                providePicLabel(product),
                providePromoRules(product)
            )
        }
    }

    /**
     * Emits every market label, then every pick label, then every rule whose code is non-empty,
     * keeping the order held in PromoMergeStruct.
     */
    fun provideAllList(data: PromoMergeStruct): List<IPromo> {

        return buildList {
            data.marketLabel.forEach { mkt ->
                add(
                    RealPromo.PromoEntry1HighOrderMkt(
                        item = mkt,
                        title = mkt.name,
                        desc = mkt.desc,
                        clickThroughUrl = mkt.clickThroughUrl
                    )
                )
            }
            data.picLabel.forEach { pic ->
                add(
                    RealPromo.PromoEntry2HighOrderPic(
                        item = pic,
                        title = pic.name,
                        desc = pic.desc,
                        clickThroughUrl = pic.clickThroughUrl
                    )
                )
            }

            // Rules without a code are skipped; a null name, description, code or image code
            // becomes an empty string in the entry.
            data.promoRule
                .filter {
                    it.code?.isNotEmpty() == true
                }
                .map { rule ->
                    RealPromo.PromoEntry3Rule(
                        item = rule,
                        imgUrl = rule.imageUrl,
                        title = rule.name.orEmpty(),
                        desc = rule.shortDescription.orEmpty(),
                        promotionType = rule.promoType,
                        promoCode = rule.code.orEmpty(),
                        promoImageCode = rule.imageCode.orEmpty(),
                        isFreeGift = rule.isFreeGift
                    )
                }
                .also {
                    addAll(it)
                }
        }
    }

    /**
     * Builds a short preview of at most three entries: at most one label first, then coded rules
     * to fill the rest.
     */
    fun provideAbstractionList(data: PromoMergeStruct): List<IPromo> {

        // These are the rule counts used when a label is present and when none is.
        val loadCount = 2
        val rules = 3

        return buildList {

            data.marketLabel.firstOrNull()?.let { mkt ->
                add(
                    RealPromo.PromoEntry1HighOrderMkt(
                        item = mkt,
                        title = mkt.name,
                        desc = mkt.desc,
                        clickThroughUrl = mkt.clickThroughUrl
                    )
                )
            }

            // Inside buildList, isEmpty() checks the list being built, so the first pick label is
            // added only when no market label was added.
            data.picLabel.firstOrNull()?.takeIf {
                isEmpty()
            }?.let { pic ->
                add(
                    RealPromo.PromoEntry2HighOrderPic(
                        item = pic,
                        title = pic.name,
                        desc = pic.desc,
                        clickThroughUrl = pic.clickThroughUrl
                    )
                )
            }

            // For example, one market label and five coded rules give the label plus two rules,
            // while no labels give the first three coded rules.
            data.promoRule
                .filter {
                    it.code?.isNotEmpty() == true
                }
                /** 第一排已有一個標籤時, 規則少取一個 */
                .take(if (size == 1) loadCount else rules)
                .map { rule ->
                    RealPromo.PromoEntry3Rule(
                        item = rule,
                        imgUrl = rule.imageUrl,
                        title = rule.name.orEmpty(),
                        desc = rule.shortDescription.orEmpty(),
                        promotionType = rule.promoType,
                        promoCode = rule.code.orEmpty(),
                        promoImageCode = rule.imageCode.orEmpty(),
                        isFreeGift = rule.isFreeGift
                    )
                }
                .also {
                    addAll(it)
                }
        }
    }
}

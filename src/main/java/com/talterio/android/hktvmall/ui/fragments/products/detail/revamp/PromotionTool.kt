/*
 * Turns a RealPromo into three strings: an alt text, a click URL and a mabs reference id. Each
 * function switches on the three promo entry kinds, and rule entries switch again on their item's
 * concrete promotion type. Missing values become "NA", so every function returns a non-null
 * String.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp

import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.RealPromo

internal object PromotionTool {
    /**
     * Builds "code | name" for every entry kind, and a null code or name becomes "NA" on its own;
     * for example, code "P1" with a null name gives "P1 | NA".
     */
    fun refineAltTxt(promoItem: RealPromo) =
        when (promoItem) {
            is RealPromo.PromoEntry1HighOrderMkt -> {
                "${promoItem.item.code ?: "NA"} | ${promoItem.item.name ?: "NA"}"
            }
            is RealPromo.PromoEntry2HighOrderPic -> {
                "${promoItem.item.code ?: "NA"} | ${promoItem.item.name ?: "NA"}"
            }
            is RealPromo.PromoEntry3Rule -> {
                // The rule entry's item is matched by its runtime type, and an item of none of the
                // four listed promotion types yields "NA | NA".
                when (val item = promoItem.item) {
                    is BundlePromotion -> {
                        "${item.code ?: "NA"} | ${item.name ?: "NA"}"
                    }
                    is CategoryPromotionBanner -> {
                        "${item.code ?: "NA"} | ${item.name ?: "NA"}"
                    }
                    is PerfectPartnerPromotion -> {
                        "${item.code ?: "NA"} | ${item.name ?: "NA"}"
                    }
                    is ThresholdPromotion -> {
                        "${item.code ?: "NA"} | ${item.name ?: "NA"}"
                    }
                    else -> {
                        "NA | NA"
                    }
                }
            }
        }

    /**
     * Only the two high-order entries read a click-through URL, and rule entries always give "NA".
     */
    fun refineClickUrl(promoItem: RealPromo) =
        when (promoItem) {
            is RealPromo.PromoEntry1HighOrderMkt -> {
                promoItem.clickThroughUrl ?: "NA"
            }
            is RealPromo.PromoEntry2HighOrderPic -> {
                promoItem.clickThroughUrl ?: "NA"
            }
            is RealPromo.PromoEntry3Rule -> {
                "NA"
            }
        }

    /**
     * Returns "mabs_false" in every case except a rule entry whose item is a
     * CategoryPromotionBanner, the only type whose own mabsRefId is read.
     */
    fun refineMabsRefId(promoItem: RealPromo) =
        when (promoItem) {
            is RealPromo.PromoEntry1HighOrderMkt -> {
                "mabs_false"
            }
            is RealPromo.PromoEntry2HighOrderPic -> {
                "mabs_false"
            }
            is RealPromo.PromoEntry3Rule -> {
                when (val item = promoItem.item) {
                    is BundlePromotion -> {
                        "mabs_false"
                    }
                    is CategoryPromotionBanner -> {
                        // A banner with a null mabsRefId gives "NA", not "mabs_false", so a
                        // missing id stays distinct from a non-banner promo.
                        item.mabsRefId ?: "NA"
                    }
                    is PerfectPartnerPromotion -> {
                        "mabs_false"
                    }
                    is ThresholdPromotion -> {
                        "mabs_false"
                    }
                    else -> {
                        "mabs_false"
                    }
                }
            }
        }
}

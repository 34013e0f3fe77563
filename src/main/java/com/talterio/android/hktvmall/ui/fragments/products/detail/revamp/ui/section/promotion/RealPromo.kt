/*
 * Defines the three concrete promotion kinds shown in the product page promotion section. Each
 * kind wraps a different backend object as item and supplies the imgUrl, title and desc that
 * IPromo requires. PromoEntry1HighOrderMkt and PromoEntry2HighOrderPic add an optional
 * click-through URL. PromoEntry3Rule adds a promotion type, promo code, image code and a free-gift
 * flag.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail
import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface

/**
 * Since the interface is sealed, a when over a RealPromo can cover all three entries without an
 * else branch.
 */
sealed interface RealPromo : IPromo {

    /**
     * 1️ HIGH ORDER MKT POP UP
     */
    data class PromoEntry1HighOrderMkt(
        val item: ProductPromoDetail,
        override val imgUrl: Any? = null,
        override val title: String,
        override val desc: String,
        val clickThroughUrl: String? = null
    ) : RealPromo

    /**
     * 2️ HIGH ORDER PIC/VID
     */
    data class PromoEntry2HighOrderPic(
        val item: HKTVPickLabelPromoDetail,
        override val imgUrl: Any? = null,
        override val title: String,
        override val desc: String,
        val clickThroughUrl: String? = null
    ) : RealPromo

    /**
     * 3️ RULE ENGINE
     */
    data class PromoEntry3Rule(
        val item: PDPPromotionInterface,
        override val imgUrl: Any? = null,
        override val title: String,
        override val desc: String,
        val promotionType: PDPPromotionInterface.PromotionType? = null,
        val promoCode: String?,
        val promoImageCode: String?,
        val isFreeGift : Boolean
    ) : RealPromo
}

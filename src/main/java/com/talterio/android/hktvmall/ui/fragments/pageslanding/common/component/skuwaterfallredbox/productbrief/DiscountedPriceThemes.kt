package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import androidx.annotation.DrawableRes
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.DiscountedPriceTheme
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceType

/** Colour of a discounted price of this kind on a product brief; null keeps the default discount colour. */
fun ProductBriefPriceType.getProductBriefDiscountedPriceTheme(): DiscountedPriceTheme? = when (this) {
    // Mainland discounted prices share the plain discount colour; only the member tiers below get
    // their own.
    ProductBriefPriceType.DISCOUNTED, ProductBriefPriceType.MAINLAND_DISCOUNTED ->
        DiscountedPriceTheme(R.color.app_discount_text)
    ProductBriefPriceType.VIP -> DiscountedPriceTheme(R.color.app_vip_new)
    ProductBriefPriceType.GOLD_VIP -> DiscountedPriceTheme(R.color.app_goldvip_price_new)
    ProductBriefPriceType.DIAMOND_VIP -> DiscountedPriceTheme(R.color.app_diamondvip_price_new)
    // Any type not listed returns null, so a new price type keeps the default colour until it is
    // added here.
    ProductBriefPriceType.PLUS -> DiscountedPriceTheme(R.color.app_plus_membership_price)
    else -> null
}

/** The frame drawn over a Green Lab product's image; greyed once the product is past its date. */
val DeadLineType.maskImageRes: Int
    /**
     * Only ExpiredAlready switches to the expired mask; every other DeadLineType gets the normal
     * frame.
     */
    @DrawableRes get() = if (this is DeadLineType.ExpiredAlready) {
        R.drawable.bg_greenlab_product_brief_mask_expired
    } else {
        R.drawable.bg_greenlab_product_brief_mask
    }

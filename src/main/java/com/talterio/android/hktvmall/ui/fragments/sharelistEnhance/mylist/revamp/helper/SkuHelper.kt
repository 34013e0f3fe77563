/*
 * Turns an OCCProduct into the state the my-list screens act on. Private extensions read a card
 * style from GreenLabHelper, a normalised stock status, a closed-store check on the delivery
 * schedule, and whether the link fields are filled. boxHybrisSku and boxMabsSku combine these into
 * a SkuBox with a sku type, and provideMapiSkuState combines them into a cart button case. Each
 * builder checks the conditions in its own priority order, so the same product can map to
 * different states.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper

import android.text.TextUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampSkuType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.SkuCardType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.StockOption
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils

object SkuHelper {

    /**
     * A product that falls in a green-lab deadline bucket gets that card with its deadline type;
     * every other product gets the default card.
     */
    private fun OCCProduct.getSkuCardType(): SkuCardType {
        val deadLineType: DeadLineType? = GreenLabHelper.whichDeadlineBelong(this)

        return if (deadLineType != null) {
            SkuCardType.GreenLab(deadLineType)
        } else {
            SkuCardType.Default
        }
    }

    private fun OCCProduct.isMainlandSamePrice(): Boolean {
        return this.isMainlandSamePrice
    }

    /**
     * Each link check is true only when its field is neither null nor empty.
     */
    private fun OCCProduct.isOwnDisplayStoreLink(): Boolean {
        return !TextUtils.isEmpty(externalAffiliateRedirectLink)
    }

    private fun OCCProduct.isOwnSpAdd2CartLink(): Boolean {
        return !TextUtils.isEmpty(specialAddCartFlowLink)
    }

    private fun OCCProduct.isOwnStorePickUpLink(): Boolean {
        return !TextUtils.isEmpty(inStorePickUpCheckoutLink)
    }

    /**
     * The current label is looked up only when the schedule list is non-null and non-empty. The
     * store counts as closed only when that label equals the closed-store code, ignoring case, so
     * a missing schedule or a blank label means the store is open.
     */
    private fun OCCProduct.isStoreClosed(): Boolean {
        val sour = if (deliveryLabelScheduleCode != null && deliveryLabelScheduleCode.isNotEmpty()) {
            DeliveryLabelHelper.findCurrentDeliveryLabel(deliveryLabelScheduleCode)
        } else {
            ""
        }

        return if (!TextUtils.isEmpty(sour)) {
            sour.equals(HKTVmallHostConfig.CLOSED_STORE_CODE, true)
        } else {
            false
        }
    }

    private fun OCCProduct.isStoreClosedV2(): Boolean {
        val closedRule: DeliveryLabel? = deliveryLabelScheduleCode?.find {
            matchRule(it.deliveryModeCode).equals(matchRule(HKTVmallHostConfig.CLOSED_STORE_CODE))
        }

        return if (closedRule != null) {
            val now = ServerTimeUtils.getCurrentTimestamp()

            closedRule.let {
                val start = it.startTime
                val end = it.endTime

                if (start < end) {
                    now in start..end
                } else {
                    false
                }
            }
        } else {
            false
        }
    }

    /**
     * Null becomes an empty string. Lower-casing and trimming mean a code with surrounding spaces
     * or different letter case still matches.
     */
    private fun matchRule(sour: String?): String {
        return sour?.lowercase()?.trim() ?: ""
    }

    /**
     * Any normalised code that matches neither the out-of-stock code nor the notifiable code
     * counts as in stock.
     */
    private fun OCCProduct.stockLevelStatus(): StockOption {
        return matchRule(stockCode).let {
            when {
                it.equals(matchRule(StockOption.OutOfStock().code)) -> {
                    StockOption.OutOfStock()
                }
                it.equals(matchRule(StockOption.Notifiable().code)) -> {
                    StockOption.Notifiable()
                }
                else -> {
                    StockOption.InStock()
                }
            }
        }
    }

    /**
     * A closed store wins over everything else. Stock status comes next, then the links in this
     * order: display store, store pick-up, special add to cart. For example, an in-stock product
     * with both a display-store link and a pick-up link becomes DisplayStore.
     */
    fun boxHybrisSku(it: OCCProduct) = RevampViewType.SkuBox(
        sku = it,
        skuCardType = it.getSkuCardType(),
        skuType = if (it.isStoreClosed()) {
            RevampSkuType.StoreClosed.INSTANCE
        } else {
            it.stockLevelStatus().let { skuStatus ->
                when {
                    skuStatus is StockOption.OutOfStock -> {
                        RevampSkuType.SoldOut.INSTANCE
                    }
                    skuStatus is StockOption.Notifiable -> {
                        RevampSkuType.Notifiable.INSTANCE
                    }
                    it.isOwnDisplayStoreLink() -> {
                        RevampSkuType.DisplayStore.INSTANCE
                    }
                    it.isOwnStorePickUpLink() -> {
                        RevampSkuType.InStorePickUp.INSTANCE
                    }
                    it.isOwnSpAdd2CartLink() -> {
                        RevampSkuType.SpecialAddToCart.INSTANCE
                    }
                    else -> {
                        RevampSkuType.Normal.INSTANCE
                    }
                }
            }
        },
    )

    /**
     * Here stock is checked before the closed-store check, so a sold-out product in a closed store
     * is SoldOut rather than StoreClosed. Pick-up and special add-to-cart links are ignored, and
     * the box is flagged as MABS, unchecked, with quantity 1.
     */
    fun boxMabsSku(it: OCCProduct) = RevampViewType.SkuBox(
        sku = it,
        skuCardType = it.getSkuCardType(),
        skuType = it.stockLevelStatus().let { skuStatus ->
            when {
                skuStatus is StockOption.OutOfStock -> {
                    RevampSkuType.SoldOut.INSTANCE
                }
                skuStatus is StockOption.Notifiable -> {
                    RevampSkuType.Notifiable.INSTANCE
                }
                it.isStoreClosed() -> {
                    RevampSkuType.StoreClosed.INSTANCE
                }
                it.isOwnDisplayStoreLink() -> {
                    RevampSkuType.DisplayStore.INSTANCE
                }
                else -> {
                    RevampSkuType.Normal.INSTANCE
                }
            }
        },
        isFromMABS = true,
        isChecked = false,
        quantity = 1,
    )

    /**
     * Exposes the normalised stock status to callers outside this helper.
     */
    fun findOccState(sku: OCCProduct) = sku.stockLevelStatus()

    /**
     * A null product gives null. Zero price and a display-store link are both checked before
     * stock, so a sold-out product with zero price shows NotForSale.
     */
    fun provideMapiSkuState(product: OCCProduct?): CartButtonCase? {
        product ?: return null

        // 没有价格即 zeroPrice -> 该产品不能购买
        if (PriceUtils.isZeroPrice(product)) {
            return CartButtonCase.NotForSale
        }

        // 如果该产品有 DisplayStoreRedirectLink
        if (!product.externalAffiliateRedirectLink.isNullOrEmpty()) {
            return CartButtonCase.DisplayStore(product.externalAffiliateRedirectLink)
        }

        // 有该产品库存相关信息的，需要库存判断
        return product.stockLevelStatus().let { skuStatus ->
            when (skuStatus) {
                is StockOption.Notifiable -> {
                    // The notify case carries whether this product is already marked as notified.
                    CartButtonCase.NotifyMeIfOwnStock(product.isStockNotified)
                }
                is StockOption.OutOfStock -> {
                    CartButtonCase.OutOfStock
                }
                is StockOption.InStock -> {
                    when {
                        // The closed-store check applies only to in-stock products; a closed store
                        // with an out-of-stock product still gives OutOfStock.
                        product.isStoreClosed() -> {
                            CartButtonCase.StoreOnLeave
                        }
                        // The fixed value is passed only when the product has the mainland
                        // same-price flag and the host config flag is on; otherwise AddToCart uses
                        // its default.
                        product.isMainlandSamePrice() && HKTVmallHostConfig.ENABLE_MAINLAND_THEME -> {
                            CartButtonCase.AddToCart(0xFFFF4A27)
                        }
                        else -> {
                            CartButtonCase.AddToCart()
                        }
                    }
                }
            }
        }
    }
}

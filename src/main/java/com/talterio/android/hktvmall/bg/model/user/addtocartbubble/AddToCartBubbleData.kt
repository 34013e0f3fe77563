/*
 * Models each kind of add-to-cart bubble as a sealed hierarchy, where every variant reports a
 * fixed CartBubbleSovType through a getter. The MKT, flash sale and AD variants share
 * SuggestionBubble's nullable OCCProduct list, while the personal-price variant carries
 * PersonalPriceProduct entries instead.
 */
package com.talterio.android.hktvmall.bg.model.user.addtocartbubble

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.addtocartbubble.CartBubbleSovType
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct

sealed interface AddToCartBubbleData {
    /**
     * Each variant computes this in a getter, so it is not a constructor parameter and is left out
     * of equals and copy.
     */
    val bubbleSovType: CartBubbleSovType

    data class PPPBubble(
        val personalPriceProductList: List<PersonalPriceProduct>? = listOf(),
    ) : AddToCartBubbleData {
        override val bubbleSovType: CartBubbleSovType
            get() = CartBubbleSovType.PPP
    }

    /**
     * Lets callers read products from the MKT, flash sale and AD bubbles through one list.
     */
    sealed interface SuggestionBubble : AddToCartBubbleData {
        val productList: List<OCCProduct>?
    }

    /**
     * MKT
     */
    data class MKTBubble(
        override val productList: List<OCCProduct>?
    ) : SuggestionBubble {
        override val bubbleSovType: CartBubbleSovType
            get() = CartBubbleSovType.MKT
    }

    /**
     * Flash Sale
     */
    data class FlashSaleBubble(
        override val productList: List<OCCProduct>? = listOf(),
    ) : SuggestionBubble {
        override val bubbleSovType: CartBubbleSovType
            get() = CartBubbleSovType.FLASH_SALE_REVAMP
    }

    /**
     * AD
     */
    data class ADBubble(
        override val productList: List<OCCProduct>?,
        val mabsRefId: String?
    ) : SuggestionBubble {
        override val bubbleSovType: CartBubbleSovType
            get() = CartBubbleSovType.AD
    }
}

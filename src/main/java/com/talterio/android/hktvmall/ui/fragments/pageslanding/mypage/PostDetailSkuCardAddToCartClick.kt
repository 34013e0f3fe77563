/*
 * Add-to-cart tap on a mall SKU card. It forwards the SKU's code as the string id to the callback
 * it was built with.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocSku

internal class PostDetailSkuCardAddToCartClick(private val sku: KocSku, private val onSkuAddToCartClick: (String) -> Unit) : () -> Unit {

    override fun invoke() {
        // A SKU with a null code cannot be added; the tap does nothing.
        sku.code?.let {
            onSkuAddToCartClick(it)
        }
    }
}

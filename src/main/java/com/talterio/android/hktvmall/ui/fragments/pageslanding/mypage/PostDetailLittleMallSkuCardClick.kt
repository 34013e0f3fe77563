/*
 * Card click that sends one little mall SKU's uuid to the caller; PostDetailLittleMallSkuItem
 * remembers one per sku and callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku

internal class PostDetailLittleMallSkuCardClick(private val sku: KocLittleMallSku, private val onLittleMallSkuClick: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        // The little mall SKU is identified by uuid, not code; a null uuid ignores the tap.
        sku.uuid?.let {
            onLittleMallSkuClick(it)
        }
    }
}

/*
 * Card-body tap on a mall SKU that forwards the SKU's code to onSkuClick; PostDetailSkuListRow
 * remembers one per SKU.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocSku

internal class PostDetailSkuCardClick(private val sku: KocSku, private val onSkuClick: (String) -> Unit) : () -> Unit {

    override fun invoke() {
        // A SKU with a null code is not clickable; the tap does nothing.
        sku.code?.let {
            onSkuClick(it)
        }
    }
}

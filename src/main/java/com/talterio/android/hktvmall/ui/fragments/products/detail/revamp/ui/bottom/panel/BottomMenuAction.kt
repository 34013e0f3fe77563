/*
 * Models each bottom panel click as one case of a sealed interface, each carrying the product,
 * button case or URL its handler needs, so an exhaustive when covers every case.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import com.talterio.android.hktvlib.bg.objects.OCCProduct

sealed interface BottomMenuAction{

    data class OnClickAcc(val action: AccButtonCase):BottomMenuAction

    /**
     * amount defaults to 1 but also accepts null.
     */
    data class OnClickCart(
        val sku: OCCProduct,
        val amount: Int? = 1,
        val includedExtendedWarranty: Boolean
    ) : BottomMenuAction

    data class OnClickEnquiry(val sku: OCCProduct) : BottomMenuAction

    data class OnClickAddToMyList(val sku: OCCProduct) : BottomMenuAction

    data class OnClickNotifyMeOwnStock(val sku: OCCProduct) : BottomMenuAction

    data class OnClickDisplayStore(val url:String):BottomMenuAction
}

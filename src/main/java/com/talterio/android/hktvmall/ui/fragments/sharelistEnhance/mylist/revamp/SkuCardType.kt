/*
 * Selects how a product card is presented; GreenLab cards also carry a deadline type.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvmall.bg.utils.product.DeadLineType

sealed interface SkuCardType {
    data object Default : SkuCardType
    data class GreenLab(val deadLineType: DeadLineType) : SkuCardType
}

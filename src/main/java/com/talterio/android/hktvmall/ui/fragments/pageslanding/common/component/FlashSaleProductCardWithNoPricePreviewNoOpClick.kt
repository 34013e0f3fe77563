/*
 * Being an object, one shared instance serves as the no-price card preview's click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

/**
 * Empty body: invoking this preview closure draws nothing.
 */
internal object FlashSaleProductCardWithNoPricePreviewNoOpClick : Function0<Unit> {
    override fun invoke(
    ){
    }
}

/*
 * Being an object, one shared instance serves as the flash sale card preview's click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

/**
 * Empty body: invoking this preview closure draws nothing.
 */
internal object FlashSaleProductCardPreviewNoOpClick : Function0<Unit> {
    override fun invoke(
    ){
    }
}

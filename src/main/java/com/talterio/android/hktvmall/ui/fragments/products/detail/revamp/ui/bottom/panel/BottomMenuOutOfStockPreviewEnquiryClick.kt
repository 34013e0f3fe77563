/*
 * Serves as the enquiry icon callback in the out-of-stock bottom menu preview, so tapping the icon
 * there changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import kotlin.jvm.internal.Lambda

/**
 * Takes no arguments and does nothing, so one shared instance can stand in wherever a no-op
 * callback is needed.
 */
internal object BottomMenuOutOfStockPreviewEnquiryClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        //DO NOTHING
    }
}

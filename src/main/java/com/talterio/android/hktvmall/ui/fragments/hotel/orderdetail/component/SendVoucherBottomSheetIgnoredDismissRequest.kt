/*
 * Dismiss callback that does nothing, so a caller passing it gives dismiss requests no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import kotlin.jvm.internal.Lambda

/**
 * No-op callback with no captured state, so a single shared object serves every use.
 */
internal object SendVoucherBottomSheetIgnoredDismissRequest : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}

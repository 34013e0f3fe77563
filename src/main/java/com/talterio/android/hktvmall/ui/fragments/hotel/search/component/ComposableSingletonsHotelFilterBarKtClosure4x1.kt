package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object ComposableSingletonsHotelFilterBarKtClosure4x1 : Lambda<Unit>(0), () -> Unit {
    /**
     * Empty callback; pressing the linked control has no effect in this sample.
     */
    override fun invoke() {
    }
}

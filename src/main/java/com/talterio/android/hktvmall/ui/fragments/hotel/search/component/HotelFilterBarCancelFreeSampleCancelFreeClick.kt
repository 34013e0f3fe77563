/*
 * One shared object, passed as onCancelFreeClick in HotelFilterBarCancelFreeSample, so that chip's
 * taps have no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object HotelFilterBarCancelFreeSampleCancelFreeClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}

/*
 * One shared object, passed as onCancelFreeClick to HotelFilterBar in
 * HotelFilterBarNoCancelFreeSample.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object HotelFilterBarNoCancelFreeSampleCancelFreeClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}

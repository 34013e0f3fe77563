/*
 * One shared object, passed as onFilterPriceClick to HotelFilterBar in
 * HotelFilterBarCancelFreeSample.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object HotelFilterBarCancelFreeSamplePriceClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}

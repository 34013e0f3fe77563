/*
 * One shared object, passed as onFilterPriceClick to HotelFilterBar in
 * HotelFilterBarNoCancelFreeSample.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object HotelFilterBarNoCancelFreeSamplePriceClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}

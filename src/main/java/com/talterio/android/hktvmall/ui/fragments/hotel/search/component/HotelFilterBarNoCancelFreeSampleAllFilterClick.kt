/*
 * One shared object, passed as onAllFilterClick to HotelFilterBar in
 * HotelFilterBarNoCancelFreeSample.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object HotelFilterBarNoCancelFreeSampleAllFilterClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}

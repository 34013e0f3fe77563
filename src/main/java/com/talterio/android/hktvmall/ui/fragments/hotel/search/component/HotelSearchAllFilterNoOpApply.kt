/*
 * Matches the (HotelSearchAllFilterUiState, Int) -> Unit function type. Being an object, one
 * instance is shared by every place that uses it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback; both arguments are ignored
internal object HotelSearchAllFilterNoOpApply :
    Lambda<Unit>(2), (HotelSearchAllFilterUiState, Int) -> Unit {
    override fun invoke(state: HotelSearchAllFilterUiState, value: Int) {
    }
}

/*
 * Exposes one composable that draws nothing, held in a field any caller may reassign.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.Composable

object ComposableSingletonsHotelSearchFragmentKt {
    @JvmField
    var emptyContent: @Composable () -> Unit = HotelSearchFragmentEmptyContent
}

internal object HotelSearchFragmentEmptyContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The lambda has no content.
    }
}

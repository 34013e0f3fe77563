/*
 * Lazy-list item content that shows one group's destination name; the order list screen emits it
 * once per group, before that group's trips.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderGroup

/**
 * Emits the destination header item for one order group, with 4dp below it.
 */
internal class HotelOrderListDestinationHeaderItem(
    private val orderGroup: HotelOrderGroup
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // DestinationHeader appends fillMaxWidth after this modifier, so the bottom padding sits
        // outside the full-width text.
        DestinationHeader(
            modifier = Modifier
                .padding(bottom = 4.dp),
            destination = orderGroup.destination
        )
    }
}

/*
 * Supplies the body of one lazy-list item that shows a room's price breakdown followed by a fixed
 * gap.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomPriceDetails
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPriceDetailsDisplayModel

/**
 * Renders one lazy-list item for the room's price details; when priceDetails is null nothing is
 * emitted for the item, not even the spacer.
 */
internal class RoomDetailsPriceDetailsItem(
    private val priceDetails: RoomPriceDetailsDisplayModel?
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The item scope is never read, so the output depends only on the priceDetails captured at
     * construction; showing different details needs a new instance.
     */
    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        // The let parameter shadows the nullable field with its non-null value, so the same name
        // can be used inside the block.
        priceDetails?.let { priceDetails ->
            RoomPriceDetails(
                priceDetails = priceDetails
            )
            // The 12dp gap sits inside the null check, so it only appears after price details that
            // were actually drawn.
            Spacer(
                modifier = Modifier.height(12.dp)
            )
        }
    }
}

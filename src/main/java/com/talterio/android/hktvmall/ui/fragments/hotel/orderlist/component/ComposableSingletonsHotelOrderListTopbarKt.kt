package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus

/**
 * Preview content for the order list top bar, one lambda for each order status.
 */
internal object ComposableSingletonsHotelOrderListTopbarKt {
    internal val confirmedTopbarPreview: @Composable () -> Unit = {
        // Each preview passes a no-op callback and the default modifier, so only the status
        // differs between the three.
        HotelOrderListTopbar(
            selectedTab = OrderStatus.CONFIRMED,
            onTabSelected = {},
        )
    }

    /**
     * Same preview as above for the completed status.
     */
    internal val completedTopbarPreview: @Composable () -> Unit = {
        HotelOrderListTopbar(
            selectedTab = OrderStatus.COMPLETED,
            onTabSelected = {},
        )
    }

    /**
     * Same preview as above for the canceled status.
     */
    internal val canceledTopbarPreview: @Composable () -> Unit = {
        HotelOrderListTopbar(
            selectedTab = OrderStatus.CANCELED,
            onTabSelected = {},
        )
    }
}

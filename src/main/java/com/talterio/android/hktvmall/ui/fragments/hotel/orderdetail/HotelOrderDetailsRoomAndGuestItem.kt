/*
 * Lazy-list item that shows room and guest details for the order in the captured UI state. It
 * turns the two edit taps into navigation actions that carry the order id and the current guest
 * values. The contact edit always sends the fixed country code "852" instead of a value from the
 * order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.RoomAndGuestInfoSection
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsUiState

/**
 * Lazy-list item content for room and guest details; navigation goes through onNavigationAction
 * rather than the UI action channel.
 */
@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
internal class HotelOrderDetailsRoomAndGuestItem(
    private val uiState: HotelOrderDetailsUiState,
    private val onNavigationAction: (HotelOrderDetailsNavigationAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // With no order detail in the state, the item emits nothing and leaves an empty list slot.
        val orderDetail = uiState.orderDetail ?: return
        // The edit callbacks read uiState when invoked, so they pass the order id and guest fields
        // of the state this instance was built with.
        RoomAndGuestInfoSection(
            modifier = Modifier,
            roomInfo = orderDetail.roomInfo,
            guestInfo = orderDetail.guestInfo,
            onEditGuestInfo = {
                onNavigationAction(
                    HotelOrderDetailsNavigationAction.NavigateToEditGuestInfo(
                        orderId = uiState.orderId,
                        firstName = orderDetail.guestInfo.firstName,
                        lastName = orderDetail.guestInfo.lastName,
                    )
                )
            },
            onEditContactInfo = {
                onNavigationAction(
                    HotelOrderDetailsNavigationAction.NavigateToEditContactInfo(
                        orderId = uiState.orderId,
                        email = orderDetail.guestInfo.email,
                        countryCode = "852",
                        mobileNumber = orderDetail.guestInfo.phoneNumber,
                    )
                )
            },
        )
    }
}

/*
 * Shows or hides one of three hotel-details bottom sheets in response to an event. Each Show/Hide
 * event pair drives its own BottomSheetOverlayState. The work is launched on the scope passed in,
 * so each sheet change lives as long as that scope rather than as long as the caller's coroutine.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the suspend function type itself, so an instance can be passed anywhere a suspend
 * (HotelDetailsEvent) -> Unit lambda is accepted.
 */
internal class HotelDetailsBottomSheetEventHandler(
    private val scope: CoroutineScope,
    private val hotelFacilityBottomSheetState: BottomSheetOverlayState,
    private val roomDetailsBottomSheetState: BottomSheetOverlayState,
    private val mallDollarBottomSheetState: BottomSheetOverlayState
) : suspend (HotelDetailsEvent) -> Unit {

    /**
     * Each show or hide runs in its own launched coroutine on the captured scope, so this call
     * returns without waiting for the sheet animation.
     */
    override suspend fun invoke(event: HotelDetailsEvent) {
        // Any other event type is ignored and launches nothing.
        when (event) {
            // Facilities, room details and mall dollar sheets each have their own state, so
            // showing one does not hide another.
            HotelDetailsEvent.ShowFacilitiesBottomSheet.INSTANCE -> scope.launch {
                hotelFacilityBottomSheetState.show()
            }

            // Branches compare the event against singleton INSTANCE objects by equality, so an
            // event selects a branch only when it equals one of these instances.
            HotelDetailsEvent.HideFacilitiesBottomSheet.INSTANCE -> scope.launch {
                hotelFacilityBottomSheetState.hide()
            }

            HotelDetailsEvent.ShowRoomDetailsBottomSheet.INSTANCE -> scope.launch {
                roomDetailsBottomSheetState.show()
            }

            HotelDetailsEvent.HideRoomDetailsBottomSheet.INSTANCE -> scope.launch {
                roomDetailsBottomSheetState.hide()
            }

            HotelDetailsEvent.ShowMallDollarInfoBottomSheet.INSTANCE -> scope.launch {
                mallDollarBottomSheetState.show()
            }

            HotelDetailsEvent.HideMallDollarInfoBottomSheet.INSTANCE -> scope.launch {
                mallDollarBottomSheetState.hide()
            }

            else -> {}
        }
    }
}

/*
 * Closed set of navigation requests: go back, or open a gallery of image strings at a chosen
 * index.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux

sealed interface RoomDetailsNavigationAction {
    data object NavigateBack : RoomDetailsNavigationAction

    data class NavigateToRoomGallery(
        val imageList: List<String>,
        val selectedImageIndex: Int,
    ) : RoomDetailsNavigationAction
}

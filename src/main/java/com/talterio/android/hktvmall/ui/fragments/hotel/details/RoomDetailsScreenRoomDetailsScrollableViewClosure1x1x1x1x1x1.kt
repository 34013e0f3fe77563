package com.talterio.android.hktvmall.ui.fragments.hotel.details

/**
 * Wraps the close callback as a plain function object and forwards each call unchanged.
 */
internal class RoomDetailsScreenRoomDetailsScrollableViewClosure1x1x1x1x1x1(
    private val onCloseButtonClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCloseButtonClick.invoke()
    }
}

/*
 * A single instance can serve as a button's click handler, and every click runs the stored
 * callback exactly once.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

/**
 * Wraps the close callback as a plain function object and forwards each call unchanged.
 */
internal class RoomDetailsCloseClick(
    private val onCloseButtonClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCloseButtonClick.invoke()
    }
}

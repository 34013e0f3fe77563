/*
 * Adapts a dismiss lambda to a Function0, so it can be passed wherever a no-argument callback is
 * expected.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

/**
 * Wraps the dismiss callback as a plain function object for the dialog's dismiss action.
 */
internal class HotelErrorDialogDismissClick(private val onDismiss: () -> Unit) : Function0<Unit> {

    override fun invoke() {
        onDismiss.invoke()
    }

}

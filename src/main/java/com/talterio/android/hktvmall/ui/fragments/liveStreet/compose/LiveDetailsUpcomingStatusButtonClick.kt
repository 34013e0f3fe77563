/*
 * Supplies a click callback for the status button that ignores the tap.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

/**
 * Status button click that does nothing.
 */
internal object LiveDetailsUpcomingStatusButtonClick : Function0<Unit> {

    override fun invoke() = Unit
}

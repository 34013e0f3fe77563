/*
 * A shared `() -> Unit` callback whose `invoke` does nothing when called.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

internal object FacilitiesBottomSheetNoOp : () -> Unit {
    override fun invoke() {}
}

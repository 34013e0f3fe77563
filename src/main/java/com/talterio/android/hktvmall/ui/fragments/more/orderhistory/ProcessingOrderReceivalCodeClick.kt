/*
 * Binds one processing order to the three-digit receival code callback. ProcessingOrderItem builds
 * one for each card it draws.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class ProcessingOrderReceivalCodeClick(
    private val onThreeDigitReceivalCodeClick: (order: OCCOrderIndex) -> Unit,
    private val order: OCCOrderIndex,
) : () -> Unit {

    override fun invoke() {
        // Passes the whole order object rather than just its number.
        onThreeDigitReceivalCodeClick(order)
    }
}

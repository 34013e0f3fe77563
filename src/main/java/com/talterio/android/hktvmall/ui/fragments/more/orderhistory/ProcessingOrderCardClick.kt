/*
 * Click action that binds one processing order to the card click callback, so a card tap reports
 * which order was tapped.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class ProcessingOrderCardClick(
    private val onOrderHistoryCardClick: (order: OCCOrderIndex) -> Unit,
    private val order: OCCOrderIndex,
) : () -> Unit {

    override fun invoke() {
        // Hands the full order to the card click callback.
        onOrderHistoryCardClick(order)
    }
}

/*
 * Pairs one completed order with the receival-code callback as a no-argument click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class CompletedOrderReceivalCodeClick(
    private val onThreeDigitReceivalCodeClick: (index: OCCOrderIndex) -> Unit,
    private val index: OCCOrderIndex,
) : () -> Unit {
    override fun invoke() {
        // Hands over the whole order index, not only its number.
        onThreeDigitReceivalCodeClick.invoke(index)
    }
}

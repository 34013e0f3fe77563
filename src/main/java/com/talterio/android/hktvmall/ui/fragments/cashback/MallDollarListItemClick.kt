/*
 * Binds one row's details and date flag into a no-argument callback, so each list row gets its own
 * ready-made click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * Click handler that holds one row's item and isDateShow and passes both on.
 */
class MallDollarListItemClick(
    private val onItemClick: (MallDollarDetails, Boolean) -> Unit,
    private val item: MallDollarDetails,
    private val isDateShow: Boolean,
) : Function0<Unit> {
    /**
     * Both values are fixed at construction, so a click always reports the row as it was when the
     * handler was built.
     */
    override fun invoke(): Unit {
        onItemClick(item, isDateShow)
    }
}

/*
 * A MultiArgumentHandler that takes a result code through setArgument. When run, it counts codes
 * 101 and 102 as failures on the shared holder and then continues the bundle removal.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvmall.bg.handler.argument.MultiArgumentHandler

class CartBundleRemoveStepSuccessHandler internal constructor(
    private val holder: CartFragmentKt.BundlerRemoveHolder,
    private val fragment: CartFragmentKt
) : MultiArgumentHandler {
    /**
     * Stays zero until setArgument supplies an Int, so running before that counts no failure.
     */
    private var currentResult = 0

    override fun run() {

        // 101 and 102 mean the item could not be handled (low or out of stock)
        if (
            currentResult == 101
            || currentResult == 102
        ) {
            // The failure count on the shared holder only goes up here, never down.
            holder.failure += 1
        }
        // Always hands the holder back to removeBundleWorker, so the bundle removal continues
        // whether or not this item failed.
        fragment.removeBundleWorker(holder)

    }

    /**
     * Only args[0] is read. A non-Int value keeps the previous code, and an empty args array
     * throws. Returning this lets a caller chain run after it.
     */
    override fun setArgument(vararg args: Any?): MultiArgumentHandler {
        (args[0] as? Int)?.let { currentResult = it }
        return this
    }
}

/*
 * A Runnable that records one failed step on the shared bundle-removal holder and passes the
 * holder back to removeBundleWorker.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

class CartBundleRemoveStepExceptionHandler internal constructor(
    private val holder: CartFragmentKt.BundlerRemoveHolder,
    private val fragment: CartFragmentKt
) : Runnable {
    override fun run() {

        // This path always counts as a failure before the worker is resumed.
        holder.failure += 1
        fragment.removeBundleWorker(holder)

    }
}

/*
 * Runs after a successful cart quantity update. setArgument stores a result code and a quantity,
 * and run then hides the progress HUD, shows a toast chosen by that code and asks the fragment to
 * refresh. setArgument has to be called before run, otherwise run sees the previous values or the
 * initial zeros.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.argument.MultiArgumentHandler
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

class CartQuantityUpdateSuccessHandler internal constructor(
    private val successMessage: String?,
    private val fragment: CartFragmentKt
) : MultiArgumentHandler {
    /**
     * Starts at 0 and keeps the last value set. Only the low-stock message reads it.
     */
    var mQuantityAdded: Int = 0
    var mResult: Int = 0

    override fun run() {

        ProgressHUD.hide()
        // 100: added, 101: low stock, 102: out of stock
        when (mResult) {
            // A null success message skips the toast for code 100.
            100 -> successMessage?.let {
                ToastUtils.showLong(it)
            }
            101 -> {
                val messageTemplate = fragment.getSafeString(R.string.product_add_to_cart_low_stock)
                // The low-stock message template is formatted with mQuantityAdded.
                ToastUtils.showLong(String.format(messageTemplate, mQuantityAdded))
            }
            102 -> {
                ToastUtils.showLong(fragment.getSafeString(R.string.product_add_to_cart_out_of_stock))
            }
        }
        fragment.refresh()
    }

    /**
     * args[0] is the result code and args[1] the quantity; a value that is not an Int leaves the
     * previous field value in place.
     */
    override fun setArgument(vararg args: Any?): MultiArgumentHandler {
        (args[0] as? Int)?.let { mResult = it }
        (args[1] as? Int)?.let { mQuantityAdded = it }
        return this
    }
}

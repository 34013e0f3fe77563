/*
 * Finishes a multi-item removal after the caller callback has handed the response to the parser.
 * Every outcome hides the progress HUD, and only a parsed success triggers a fragment refresh.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.parser.occ.RemoveMultiItemFromCartParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

class CartRemoveMultiItemParserCallback internal constructor(
    private val fragment: CartFragmentKt
) : RemoveMultiItemFromCartParser.Callback {

    /**
     * Receives the parsed success flag, and a true flag refreshes the cart.
     */
    override fun onSuccess(success: Boolean) {

        ProgressHUD.hide()
        // A parsed response can still report success = false; that case shows the same error toast
        // as an exception instead of refreshing.
        if (success)
            fragment.refresh()
        else
            ToastUtils.showLong(fragment.getSafeString(R.string._common_unexpected_error))

    }

    /**
     * The parse failure is logged before the HUD is hidden and the toast is shown.
     */
    override fun onFailure(e: Exception) {

        LogUtils.w("CartFragmentKt", "removeMultiItemFromCartParser", e)
        // Hidden after logging and before the toast, the same order the caller callback uses for a
        // failed call.
        ProgressHUD.hide()
        ToastUtils.showLong(fragment.getSafeString(R.string._common_unexpected_error))

    }
}

/*
 * Completes the extended-warranty update once the parser has read the response. It is the last
 * step of a chain that starts in the cart list listener and passes through the caller callback.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.parser.occ.UpdateEWInCartParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

/**
 *    custom callback implementation for CartFragmentKt.mUpdateEWInCartParser
 */
class CartUpdateExtendedWarrantyParserCallback internal constructor(private val cartFragment: CartFragmentKt) : UpdateEWInCartParser.Callback{
    /**
     * Every path hides the HUD that was shown by onExtendedWarrantyActionButtonClick. Only a true
     * result refreshes the cart; false shows the generic error.
     */
    override fun onFailure(e: Exception) {
        LogUtils.w("CartFragmentKt", "mUpdateEWInCartParser", e)

        ProgressHUD.hide()
        ToastUtils.showLong(cartFragment.getSafeString(R.string._common_unexpected_error))
    }

    /**
     * Only the boolean is used, and no other parsed data reaches this callback.
     */
    override fun onSuccess(result: Boolean) {
        ProgressHUD.hide()
        if (result) {
            cartFragment.refresh()
        } else {
            ToastUtils.showLong(cartFragment.getSafeString(R.string._common_unexpected_error))
        }
    }
}

/*
 * Handles the network stage of adding an extended warranty. A successful call passes the
 * fragment's shared bundle to the warranty parser, whose callback then chooses between a refresh
 * and an error.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

/**
 * On success the HUD stays visible, because the parser callback hides it. On failure it is hidden
 * here and the error is shown.
 */
class CartUpdateExtendedWarrantyCallerCallback internal constructor(private val cartFragment: CartFragmentKt) : HKTVCaller.CallerCallback {
    override fun onFailure(sender: HKTVCaller, e: Exception) {
        LogUtils.w("CartFragmentKt", "mUpdateEWInCartCaller", e)

        ProgressHUD.hide()
        ToastUtils.showLong(cartFragment.getSafeString(R.string._common_unexpected_error))
    }

    override fun onSuccess(sender: HKTVCaller) {
        // parseLast is used here, whereas the removal-service caller uses parseAll.
        cartFragment.mUpdateEWInCartParser.parseLast(cartFragment.mBundle)
    }
}

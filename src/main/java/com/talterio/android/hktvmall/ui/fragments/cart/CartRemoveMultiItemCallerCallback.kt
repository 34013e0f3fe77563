/*
 * Handles the transport stage of removing several cart items at once. On success it passes the
 * fragment's shared bundle to the fragment's multi-item parser, whose callback finishes the flow.
 * On failure it ends the flow itself.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

class CartRemoveMultiItemCallerCallback internal constructor(
    private val fragment: CartFragmentKt
) : HKTVCaller.CallerCallback {

    override fun onSuccess(caller: HKTVCaller?) {

        // A transport success only means the response arrived; whether items were removed is
        // decided by the parser callback.
        fragment.removeMultiItemFromCartParser.parseLast(fragment.mBundle)

    }

    override fun onFailure(caller: HKTVCaller?, e: Exception?) {

        // The HUD is hidden on this path as well, so it never stays on screen after a failed call.
        LogUtils.w("CartFragmentKt", "removeMultiItemFromCartCaller", e)
        ProgressHUD.hide()
        // No refresh is requested on this failure path.
        ToastUtils.showLong(fragment.getSafeString(R.string._common_unexpected_error))

    }
}

/*
 * Receives the outcome of a single-item cart removal request on behalf of the cart fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.api.occ.OCCRemoveCartItemAPI
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

/**
 * The HUD is hidden on every outcome. A cart refresh happens only when the result flag is true,
 * and any other result shows a generic error.
 */
class CartRemoveItemApiListener internal constructor(private val cartFragment: CartFragmentKt) : OCCRemoveCartItemAPI.Listener {
    /**
     * An exception is logged under the fragment's tag and shows the same generic error as a false
     * result, without a refresh.
     */
    override fun onException(e: Exception) {
        LogUtils.w("CartFragmentKt", "OCCRemoveCartItemAPI", e)

        ToastUtils.showLong(cartFragment.getSafeString(R.string._common_unexpected_error))
        ProgressHUD.hide()
    }

    override fun onSuccess(listTypes: Boolean) {
        ProgressHUD.hide()
        // This boolean is the only signal, and no item data from the response is read here.
        if (listTypes) {
            cartFragment.refresh()
        } else {
            ToastUtils.showLong(cartFragment.getSafeString(R.string._common_unexpected_error))
        }
    }
}

/*
 * Routes the result of a single-item quantity update to handlers held by the fragment. Exceptions
 * run the fragment's update exception handler, and a success passes the SKU id and quantity to its
 * success handler before running it. The handlers are read from the fragment on every call, so
 * whichever was set last is used.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.api.occ.OCCUpdateItemInCartAPI
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

/**
 * custom listener (extends OCCUpdateItemInCartAPI.Listener) implementation for CartFragmentKt.mUpdateItemInCartAPI
 */
class CartUpdateItemApiListener internal constructor(private val cartFragment: CartFragmentKt) : OCCUpdateItemInCartAPI.Listener  {
    /**
     * This variant stores no error message before it runs the handler.
     */
    override fun onException(e: Exception) {
        LogUtils.w("CartFragmentKt", "mUpdateItemInCartAPI.onException()", e)

        val runnable = cartFragment.mUpdateCartExceptionHandler
        if (runnable != null) {
            runnable.run()
        }
    }

    /**
     * A "PBIProductError", matched ignoring case, with a non-empty message stores that message for
     * the handler to show. When no handler is set, nothing runs and no message is stored.
     */
    override fun onException(e: Exception, errorType: String, errorMSG: String) {
        LogUtils.w("CartFragmentKt", "mUpdateItemInCartAPI.onException(tripple)", e)

        val runnable = cartFragment.mUpdateCartExceptionHandler
        if (runnable != null) {
            // For example, errorType "pbiproducterror" with message "X" stores "X". Any other
            // type, or an empty message, leaves updateQTYErrorMSG unchanged while the handler
            // still runs.
            if (!StringUtils.isNullOrEmpty(errorType) && errorType.equals("PBIProductError", true) && !StringUtils.isNullOrEmpty(errorMSG)) {
                cartFragment.updateQTYErrorMSG = errorMSG
            }

            runnable.run()
        }
    }

    /**
     * The handler receives the confirmed SKU and quantity before it runs; without a handler, a
     * successful update is ignored.
     */
    override fun onSuccess(skuId: Int, quantity: Int) {
        val handler = cartFragment.mUpdateCartSuccessHandler
        if (handler != null) {
            handler.setArgument(skuId, quantity)
            handler.run()
        }
    }
}

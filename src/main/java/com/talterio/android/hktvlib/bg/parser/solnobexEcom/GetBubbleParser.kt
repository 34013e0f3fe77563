package com.talterio.android.hktvlib.bg.parser.solnobexEcom

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetBubbleCaller
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.PopUpBubbleResponse
import com.talterio.android.hktvlib.bg.parser.HKTVParser
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils

/**
 * Parses the pop-up bubble response that GetBubbleCaller stored in the bundle; the result is
 * posted to [callback] on the looper of the constructing thread.
 */
class GetBubbleParser : HKTVParser() {

    interface Callback {
        fun onSuccess(response: PopUpBubbleResponse?)
        fun onFailure(e: Exception?)
    }

    var callback: Callback? = null

    private val mInternalHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    override fun parseAll(bundle: Bundle): Boolean {
        var result = true
        try {
            Thread(Parser(Finder(bundle, GetBubbleCaller.KEY_BUNDLE_PERSONALIZED_VOUCHER_CAMPAIGN, false))).start()
        } catch (e: Exception) {
            result = false
        }
        return result
    }

    override fun parseLast(bundle: Bundle): Boolean {
        return parseAll(bundle)
    }

    private inner class Parser(private val mFinder: Finder) : Runnable {
        override fun run() {
            var response = ""
            try {
                response = mFinder.response
                val parsed = GsonUtils.get().fromJson(response, PopUpBubbleResponse::class.java)
                mInternalHandler.post { callback?.onSuccess(parsed) }
            } catch (e: Exception) {
                val exception = if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response))
                } else {
                    e
                }
                mInternalHandler.post { callback?.onFailure(exception) }
            }
        }
    }
}

package com.talterio.android.hktvlib.bg.parser.solnobexEcom

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetMallDollarDetailsCallerKt
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarResponse
import com.talterio.android.hktvlib.bg.parser.HKTVParser
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils

/**
 * Parses the mall dollar details that GetMallDollarDetailsCallerKt stored in the bundle; the result
 * is posted to the callback on the looper of the constructing thread.
 */
class GetMallDollarDetailsParserKt : HKTVParser() {

    interface Callback {
        fun onSuccess(r: MallDollarResponse?)
        fun onFailure(exception: Exception?)
    }

    private var callback: Callback? = null

    private val mInternalHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun parseAll(bundle: Bundle): Boolean {
        var result = true
        try {
            Thread(Parser(Finder(bundle, GetMallDollarDetailsCallerKt.KEY_BUNDLE_MALL_DOLLAR_DETAILS, false))).start()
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
                val parsed = GsonUtils.get().fromJson(response, MallDollarResponse::class.java)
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

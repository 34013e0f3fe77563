package com.talterio.android.hktvlib.bg.parser.solnobexEcom

import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetMallDollarDetailsCallerKt
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarResponse

/**
 * Parses the mall dollar details that GetMallDollarDetailsCallerKt stored in the bundle; the result
 * is posted to the callback on the looper of the constructing thread.
 */
class GetMallDollarDetailsParserKt : GsonResponseParser<MallDollarResponse>(
    GetMallDollarDetailsCallerKt.KEY_BUNDLE_MALL_DOLLAR_DETAILS, MallDollarResponse::class.java
) {

    interface Callback {
        fun onSuccess(r: MallDollarResponse?)
        fun onFailure(exception: Exception?)
    }

    /**
     * Read only when the posted result runs, so a callback set after parseAll still receives it.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Parsed is null for an empty response, and onSuccess receives that null as is.
     */
    override fun onParsed(parsed: MallDollarResponse?) {
        callback?.onSuccess(parsed)
    }

    override fun onError(e: Exception) {
        callback?.onFailure(e)
    }
}

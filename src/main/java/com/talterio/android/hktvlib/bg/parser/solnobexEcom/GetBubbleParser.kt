package com.talterio.android.hktvlib.bg.parser.solnobexEcom

import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetBubbleCaller
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.PopUpBubbleResponse

/**
 * Parses the pop-up bubble response that GetBubbleCaller stored in the bundle; the result is
 * posted to [callback] on the looper of the constructing thread.
 */
class GetBubbleParser : GsonResponseParser<PopUpBubbleResponse>(
    GetBubbleCaller.KEY_BUNDLE_PERSONALIZED_VOUCHER_CAMPAIGN, PopUpBubbleResponse::class.java
) {

    interface Callback {
        fun onSuccess(response: PopUpBubbleResponse?)
        fun onFailure(e: Exception?)
    }

    /**
     * Read on the handler thread when the result arrives. If it is null then, the result is
     * dropped.
     */
    var callback: Callback? = null

    /**
     * Parsed is null when the stored response is empty. That case comes here, not to onFailure.
     */
    override fun onParsed(parsed: PopUpBubbleResponse?) {
        callback?.onSuccess(parsed)
    }

    override fun onError(e: Exception) {
        callback?.onFailure(e)
    }
}

/*
 * Requests the pop-up bubble data from the Solnobex e-commerce host and reports the outcome
 * through the inherited callbacks. fetch builds a Caller and runs it at once when the OCC token is
 * ready; otherwise it passes the Caller to TokenUtils to wait for the token. Caller.run resolves
 * the endpoint and sends an OCC GET carrying the app token. On success it passes the raw response
 * string to addResponseToBundle under KEY_BUNDLE_PERSONALIZED_VOUCHER_CAMPAIGN, then calls
 * successCallback.
 */
package com.talterio.android.hktvlib.bg.caller.solnobexEcom

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.exception.EndpointMissingException
import com.talterio.android.hktvlib.bg.network.HttpRequest
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

class GetBubbleCaller(bundle: Bundle) : HKTVCaller(bundle) {
    inner class Caller : Runnable, HKTVAPICancellable {
        /**
         * Stays null until run creates the request, so calling cancel before run does nothing.
         */
        private var request: OCCHttpRequest? = null

        override fun cancel() {
            if (request != null) {
                request!!.cancel()
            }
        }

        override fun run() {
            val endpoint = HKTVLibHostConfig.SOLNOBEX_ECOM?.popUpBubble
            // TextUtils.isEmpty is also true for null, so an unset SOLNOBEX_ECOM and a blank
            // popUpBubble both take the EndpointMissingException branch and make no network call.
            if (!TextUtils.isEmpty(endpoint)) {
                val url = HKTVLibHostConfig.getSolnobexEcomFullUrl(
                    endpoint
                )
                LogUtils.d(TAG, url)
                request =
                    OCCHttpRequest(object : HttpRequest.Listener {
                        override fun onSuccess(entity: ResponseNetworkEntity) {
                            addResponseToBundle(entity.string, KEY_BUNDLE_PERSONALIZED_VOUCHER_CAMPAIGN)
                            successCallback()
                        }

                        override fun onException(entity: ResponseNetworkEntity) {
                            // The Caller itself is handed to the exception handler, and
                            // failureCallback fires only when the handler returns false.
                            if (!OCCExceptionHandler.handleOCCHttpException(entity, this@Caller, true)) {
                                failureCallback(entity.exception)
                            }
                        }
                    }, false)
                // The token is added before get so that it is part of the request that is sent.
                request!!.addOCCAPIAppToken()
                request!!.get(url)
            } else {
                val exception = EndpointMissingException()
                failureCallback(exception)
            }
        }
    }

    fun fetch() {
        val caller = Caller()
        if (TokenUtils.getInstance().isOCCTokenReady) {
            // Runs synchronously on the thread that called fetch.
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    override fun addReplace(): Boolean {
        return true
    }

    companion object {
        const val KEY_BUNDLE_PERSONALIZED_VOUCHER_CAMPAIGN = "get-auto-pop-up_personalized-voucher-campaign"
    }
}

/*
 * Sends a GET to the configured previewCashbackMallDollar endpoint on the Solnobex e-com host and
 * stores the raw response text in the caller's bundle. fetch wraps the optional page size in an
 * inner Runnable. It runs that Runnable at once when the OCC token is ready, or hands it to
 * TokenUtils to run later. The Runnable builds the query, attaches the app token, sends the
 * request and reports through failureCallback or successCallback. It keeps the request so that
 * cancel can stop it.
 */
package com.talterio.android.hktvlib.bg.caller.solnobexEcom

import android.os.Bundle
import android.text.TextUtils

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.network.HttpRequest
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class GetPreviewCashbackMallDollarCallerKt(bundle: Bundle): HKTVCaller(bundle) {

    override fun addReplace(): Boolean {
        return true
    }

    /**
     * pageSize may be null, and then the query carries no pageSize parameter.
     */
    fun fetch(pageSize: Int?) {
        val caller = Caller(pageSize)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            caller.run()
        } else {
            // A queued caller runs only after the token becomes ready, and until then cancel has
            // no request to stop.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    private inner class Caller(pageSize: Int?): Runnable, HKTVAPICancellable {
        private var mRequest: OCCHttpRequest? = null
        /**
         * Converted to text once, so 20 becomes "20" and null stays null.
         */
        private val mPageSize: String? = pageSize?.toString()
        override fun cancel() {
            mRequest?.cancel()
        }

        override fun run() {
            val endpoint: String? = HKTVLibHostConfig.SOLNOBEX_ECOM?.previewCashbackMallDollar
            // An endpoint that is null (no SOLNOBEX_ECOM config) or empty fails at once through
            // failureCallback, and no request is sent.
            if (TextUtils.isEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }
            val fullUrl = HKTVLibHostConfig.getSolnobexEcomFullUrl(endpoint)

            // Parameters are added in a fixed order: pageSize first when present, then the OCC
            // language code.
            val formParameters = object : ArrayList<NameValuePair>() {
                init {
                    mPageSize?.let { pageSize ->
                        add(BasicNameValuePair("pageSize", pageSize))
                    }
                    add(BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()))
                }
            }

            val formStr = "$fullUrl?${OCCUtils.convertToQueryString(formParameters)}"
            LogUtils.d(TAG, formStr)

            val httpRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onException(resp: ResponseNetworkEntity) {
                    // The handler receives this Caller as the cancellable and may deal with the
                    // error itself, and the failure reaches failureCallback only when it returns
                    // false.
                    if (!OCCExceptionHandler.handleOCCHttpException(resp, this@Caller, true)) {
                        failureCallback(resp.exception)
                    }
                }

                override fun onSuccess(resp: ResponseNetworkEntity) {
                    // The raw response text is stored in the bundle under this key before
                    // listeners are told of success.
                    addResponseToBundle(resp.string, "get-preview-cashback-mall-dollar")
                    successCallback()
                }

            }, false)

            // Assigned before get is called, so cancel can reach a request that is already in
            // flight.
            mRequest = httpRequest
            httpRequest.addOCCAPIAppToken()
            httpRequest.get(formStr)
        }

    }
}

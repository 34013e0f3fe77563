/*
 * Sends a GET to the configured customerChatRecentStoreUserOrder endpoint on the Solnobex e-com
 * host, with query parameters taken straight from a map the caller supplies, and stores the raw
 * response text in the bundle. fetch runs the inner Runnable at once when the OCC token is ready
 * and queues it with TokenUtils otherwise. The Runnable fails early through failureCallback when
 * the endpoint is null or empty. Otherwise it reports through successCallback or the OCC exception
 * path.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class RecentStoreUserOrderCaller(bundle: Bundle): HKTVCaller(bundle) {

    override fun addReplace(): Boolean {
        return true
    }

    /**
     * Each map entry becomes one query parameter, with keys and values passed as given and no
     * language code added.
     */
    fun fetch(map: Map<String, String>) {
        val caller = Caller(map)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    private inner class Caller(private val map: Map<String, String>): Runnable, HKTVAPICancellable {
        private var mRequest: OCCHttpRequest? = null
        override fun cancel() {
            mRequest?.cancel()
        }

        override fun run() {
            val endpoint: String? = HKTVLibHostConfig.SOLNOBEX_ECOM?.customerChatRecentStoreUserOrder
            if (TextUtils.isEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }
            val fullUrl = HKTVLibHostConfig.getSolnobexEcomFullUrl(endpoint)

            val formParameters = object : ArrayList<NameValuePair>() {
                init {
                    // Parameter order follows the map's iteration order, and an empty map adds no
                    // parameters, though the URL still gets the '?' separator.
                    for ((key, value) in map) {
                       add(BasicNameValuePair(key, value))
                    }
                }
            }

            val formStr = "$fullUrl?${OCCUtils.convertToQueryString(formParameters)}"
            LogUtils.d(TAG, formStr)

            val httpRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onException(resp: ResponseNetworkEntity) {
                    // This Caller is passed to the OCC handler as the cancellable, and
                    // failureCallback runs only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(resp, this@Caller, true)) {
                        failureCallback(resp.exception)
                    }
                }

                override fun onSuccess(resp: ResponseNetworkEntity) {
                    addResponseToBundle(resp.string, "get-customer_chat_recent_store_user_order")
                    successCallback()
                }

            }, false)

            // Kept so that cancel can stop the request once it has been sent.
            mRequest = httpRequest
            httpRequest.addOCCAPIAppToken()
            httpRequest.get(formStr)
        }

    }
}

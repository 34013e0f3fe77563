/*
 * Fetches receival info for one order from an OCC endpoint and exposes a fetching flag that
 * callers can poll. fetch ignores a null order id. Otherwise it replaces the stored Caller and
 * either runs it at once or queues it with TokenUtils until the OCC token is ready. cancel stops
 * that Caller and drops it. Caller.run raises the flag and sends a GET with order_id, lang and
 * user id parameters. It stores the raw body in the bundle and lowers the flag on success or on a
 * reported failure.
 */
package com.talterio.android.hktvlib.bg.caller.occ

import android.os.Bundle
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.network.HttpRequest
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class GetReceivalInfoDataCaller(params: Bundle) : HKTVCaller(params) {
    /**
     * Holds only the Caller from the latest fetch; cancel and isFetching act on this one alone.
     */
    private var caller: Caller? = null

    override fun addReplace(): Boolean {
        return true
    }

    /**
     * Clearing caller after cancelling makes isFetching false, and a second cancel does nothing.
     */
    fun cancel() {
        if (caller != null) {
            caller!!.cancel()
            caller = null
        }
    }

    /**
     * A null order id returns silently, with no success or failure callback.
     */
    fun fetch(orderId: String?) {
        if (orderId == null) {
            return
        }
        caller = Caller(orderId)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            caller!!.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller!!)
        }
    }

    /**
     * False when no Caller exists, including after cancel.
     */
    val isFetching: Boolean
        get() = if (caller != null) caller!!.isFetching else false

    internal inner class Caller(private val orderId: String) : HKTVAPICancellable, Runnable {
        /**
         * Written only inside Caller. It is true from the start of run until success, a reported
         * failure, or cancel.
         */
        var isFetching = false
            private set

        private var mRequest: OCCHttpRequest? = null

        override fun cancel() {
            if (mRequest != null) {
                mRequest!!.cancel()
            }
            // Reset even when no request had been created yet.
            isFetching = false
        }

        override fun run() {
            // Set as the first step, so a Caller still waiting in the TokenUtils queue reports
            // false.
            isFetching = true
            val endpoint = HKTVLibHostConfig.OCC_GET_RECEIVAL_INFO_DATA
            if (StringUtils.isNullOrEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }

            val url = HKTVLibHostConfig.getOccAPI(endpoint)
            val list = object : ArrayList<NameValuePair>() {
                init {
                    // For an order id "123", the list holds order_id=123 and the current OCC
                    // language code, and the user id parameter is added below.
                    add(BasicNameValuePair("order_id", orderId))
                    add(BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()))
                }
            }
            // ParamUtils adds to the same list before it is turned into the query string, so the
            // user id ends up in the URL.
            ParamUtils.addUserIdParam(list)
            val paramString = OCCUtils.convertToQueryString(list)
            val fullUrl = "$url?$paramString"
            LogUtils.d(TAG, fullUrl)

            mRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onSuccess(result: ResponseNetworkEntity) {
                    addResponseToBundle(result.string, "get-receival-info-data")
                    successCallback()
                    // The flag is cleared after successCallback, so code run by that callback
                    // still sees isFetching as true.
                    isFetching = false
                }

                override fun onException(result: ResponseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(result, this@Caller, true)) {
                        failureCallback(result.exception)
                        // When the handler returns true, no failure is reported here and the flag
                        // stays true.
                        isFetching = false
                    }
                }
            }, false)
            // The OCC app token is attached before the GET is sent.
            mRequest!!.addOCCAPIAppToken()
            mRequest!!.get(fullUrl)
        }
    }
}

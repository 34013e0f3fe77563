/*
 * Fetches message-center messages from an HSS endpoint using the OCC app token, and stores the raw
 * response body in the caller's bundle. fetch wraps the given map in a new Caller. It runs that
 * Caller at once when the OCC token is ready, and otherwise queues it with TokenUtils. The Caller
 * sends a GET with the map entries as query parameters. It then reports success or failure through
 * HKTVCaller's callbacks, unless OCCExceptionHandler takes the error.
 */
package com.talterio.android.hktvlib.bg.caller.hss.bypass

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

class MessagesCallerV2(params: Bundle) : HKTVCaller(params) {
    override fun addReplace(): Boolean {
        return true
    }

    /**
     * Every call builds a fresh Caller that the outer class does not keep, so nothing here can
     * cancel it later.
     */
    fun fetch(map: Map<String, String>) {
        val caller = Caller(map)
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    /**
     * It is a Runnable so TokenUtils can queue it, and it is cancellable because it is passed to
     * OCCExceptionHandler as this@Caller.
     */
    internal inner class Caller(private val map: Map<String, String>) : HKTVAPICancellable, Runnable {
        private var mRequest: OCCHttpRequest? = null

        /**
         * Does nothing until run has created mRequest.
         */
        override fun cancel() {
            if (mRequest != null) {
                mRequest!!.cancel()
            }
        }

        override fun run() {
            val endpoint = HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_MESSAGES_V2
            // A null or empty endpoint ends the run with a failure callback and sends no request.
            if (TextUtils.isEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }

            val url = HKTVLibHostConfig.getHssAPI(endpoint)
            // Each map entry becomes one query parameter, in the map's iteration order. An empty
            // map gives an empty parameter list.
            val list = object : ArrayList<NameValuePair>() {
                init {
                    for ((key, value) in map) {
                        add(BasicNameValuePair(key, value))
                    }
                }
            }
            val paramString = OCCUtils.convertToQueryString(list)
            val fullUrl = "$url?$paramString"
            LogUtils.d(TAG, fullUrl)

            mRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onSuccess(result: ResponseNetworkEntity) {
                    // The body is stored under this key before successCallback fires, so listeners
                    // can read it from the bundle.
                    addResponseToBundle(result.string, "message_center_get_v2_messages")
                    successCallback()
                }

                override fun onException(result: ResponseNetworkEntity) {
                    // Failure is reported only when the handler returns false; a true result means
                    // the handler has taken over this error.
                    if (!OCCExceptionHandler.handleOCCHttpException(result, this@Caller, true)) {
                        failureCallback(result.exception)
                    }
                }
            }, false)
            // The OCC app token is attached before the GET is sent.
            mRequest!!.addOCCAPIAppToken()
            mRequest!!.get(fullUrl)
        }
    }
}

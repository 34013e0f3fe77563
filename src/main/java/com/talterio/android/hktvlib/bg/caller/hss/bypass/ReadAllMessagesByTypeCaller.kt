/*
 * Sends a POST to the HSS read-by-type message endpoint, with the message type code as the last
 * path segment. The raw response is stored in the caller's bundle. fetch runs a new Caller at once
 * when the OCC token is ready, and otherwise queues it with TokenUtils. The Caller first checks
 * the endpoint and the messageTypeCode entry of the map. It then posts every map entry as a
 * name-value pair and reports the result through HKTVCaller's success or failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.hss.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.network.HttpRequest
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class ReadAllMessagesByTypeCaller(params: Bundle) : HKTVCaller(params) {
    override fun addReplace(): Boolean {
        return true
    }

    /**
     * Each call creates a new Caller that is not stored, so this class holds no handle to cancel
     * it.
     */
    fun fetch(map: Map<String, String>) {
        val caller = Caller(map)
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    internal inner class Caller(private val map: Map<String, String>) : HKTVAPICancellable, Runnable {
        private var mRequest: OCCHttpRequest? = null

        /**
         * Has no effect before run has created mRequest.
         */
        override fun cancel() {
            if (mRequest != null) {
                mRequest!!.cancel()
            }
        }

        override fun run() {
            val endpoint = HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGES_READ_BY_TYPE
            if (TextUtils.isEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }

            val url = HKTVLibHostConfig.getHssAPI(endpoint)
            // A missing key and an empty value both lead to the failure below. For example, a map
            // with messageTypeCode set to "ABC" yields a URL ending in "/ABC".
            val messageTypeCode = if (map.containsKey("messageTypeCode")) map["messageTypeCode"] else null
            if (TextUtils.isEmpty(messageTypeCode)) {
                failureCallback(IllegalArgumentException("$TAG -> path[messageTypeCode] is empty()"))
                return
            }
            // The code is appended as it stands, with no encoding applied here.
            val fullUrl = "$url/$messageTypeCode"

            // The whole map goes into the POST body, so messageTypeCode is sent both in the path
            // and as a parameter.
            val list = object : ArrayList<NameValuePair>() {
                init {
                    for ((key, value) in map) {
                        add(BasicNameValuePair(key, value))
                    }
                }
            }
            // Only the URL is logged, not the posted pairs.
            LogUtils.d(TAG, fullUrl)

            mRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onSuccess(result: ResponseNetworkEntity) {
                    // The body is stored under this key before successCallback, so listeners can
                    // read it from the bundle.
                    addResponseToBundle(result.string, "message_center_post_messages_read_by_type")
                    successCallback()
                }

                override fun onException(result: ResponseNetworkEntity) {
                    // Failure is reported only when OCCExceptionHandler returns false, meaning it
                    // did not handle the error itself.
                    if (!OCCExceptionHandler.handleOCCHttpException(result, this@Caller, true)) {
                        failureCallback(result.exception)
                    }
                }
            }, false)
            // The OCC app token is attached before the POST goes out.
            mRequest!!.addOCCAPIAppToken()
            mRequest!!.post(fullUrl, list)
        }
    }
}

/*
 * Fetches the order-delivery message for one message type from the HSS message center. fetch wraps
 * the parameter map in a Caller and runs it at once if the OCC token is ready, otherwise hands it
 * to TokenUtils' waiting tasks. Caller.run checks the configured endpoint and the messageTypeCode
 * entry, builds a GET URL, attaches the app token and sends it. A successful body is stored in the
 * bundle before successCallback, and errors that OCCExceptionHandler does not handle go to
 * failureCallback.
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

class ChatRoomInfoCaller internal constructor(
    bundle: Bundle
) : HKTVCaller(bundle) {

    fun fetch(map: Map<String, String>) {
        val chatroomCall = Caller(map)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            chatroomCall.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(chatroomCall)
        }
    }

    override fun addReplace(): Boolean {
        return true
    }

    private inner class Caller(private val map: Map<String, String>) : Runnable, HKTVAPICancellable {

        /**
         * Set when run builds the request; before that, cancel does nothing.
         */
        private var mRequest: OCCHttpRequest? = null

        override fun cancel() {
            mRequest?.cancel()
        }

        override fun run() {
            val api = HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_ORDER_DELIVERY_MESSAGE
            if (TextUtils.isEmpty(api)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }
            val hssAPI = HKTVLibHostConfig.getHssAPI(api)

            // A missing key and an empty value both fail the isEmpty check below, so either way no
            // request is sent.
            val messageTypeCode = if (map.containsKey("messageTypeCode")) {
                map["messageTypeCode"]
            } else {
                null
            }

            if (TextUtils.isEmpty(messageTypeCode)) {
                failureCallback(IllegalArgumentException("$TAG -> path[messageTypeCode] is empty()"))
                return
            }

            // For base B and map {messageTypeCode=X, page=1}, the URL is B/X? plus the query
            // string of both pairs, so messageTypeCode sits in the path and again in the query.
            val stringBuilder = StringBuilder()
            stringBuilder.append(hssAPI)
            stringBuilder.append("/")
            stringBuilder.append(messageTypeCode)
            stringBuilder.append("?")
            val list = object : ArrayList<NameValuePair>() {
                init {
                    for ((key, value) in map) {
                        add(BasicNameValuePair(key, value))
                    }
                }
            }
            stringBuilder.append(OCCUtils.convertToQueryString(list))

            LogUtils.d(TAG, stringBuilder.toString())
            val request = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onException(entity: ResponseNetworkEntity) {
                    // Only when the handler returns false is the error passed on to
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, this@Caller, true)) {
                        failureCallback(entity.exception)
                    }
                }

                override fun onSuccess(entity: ResponseNetworkEntity) {
                    addResponseToBundle(
                        entity.string,
                        "message_center_get_order_delivery_message"
                    )
                    successCallback()
                }
            }, false).also { mRequest = it }
            request.addOCCAPIAppToken()
            request.get(stringBuilder.toString())
        }
    }
}

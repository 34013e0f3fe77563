/*
 * Fetches the latest message-center messages from the HSS V2 endpoint. fetch runs a Caller right
 * away when the OCC token is ready and otherwise queues it with TokenUtils. Caller.run turns every
 * map entry into the query string and sends a GET with the app token. It stores a successful body
 * in the bundle under its key and calls successCallback; errors the OCC handler does not take go
 * to failureCallback.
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

class LatestMessagesCallerV2(bundle: Bundle) : HKTVCaller(bundle) {

    fun fetch(map: Map<String, String>) {
        val call = Caller(map)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            call.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(call)
        }
    }

    override fun addReplace(): Boolean {
        return true
    }

    private inner class Caller(private val map: Map<String, String>) : Runnable, HKTVAPICancellable {

        /**
         * Holds the request from the latest run; it is null until then, which cancel checks for.
         */
        private var mRequest: OCCHttpRequest? = null

        override fun cancel() {
            if (mRequest != null) {
                mRequest!!.cancel()
            }
        }

        override fun run() {
            val api = HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE_V2
            // A blank configured endpoint reports failure and sends nothing.
            if (TextUtils.isEmpty(api)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }
            val hssAPI = HKTVLibHostConfig.getHssAPI(api)
            val list = object : ArrayList<NameValuePair>() {
                init {
                    for ((key, value) in map) {
                        add(BasicNameValuePair(key, value))
                    }
                }
            }
            val queryString = OCCUtils.convertToQueryString(list)
            // No entry is required: for base B and map {page=1, size=20}, the URL is B? followed
            // by the query string of both pairs, and even an empty map keeps the ?.
            val stringBuilder = "$hssAPI?$queryString"
            LogUtils.d(TAG, stringBuilder)
            val request = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onException(entity: ResponseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, this@Caller, true)) {
                        failureCallback(entity.exception)
                    }
                }

                override fun onSuccess(entity: ResponseNetworkEntity) {
                    // The body is put in the bundle before successCallback, so code run by the
                    // callback can read it.
                    addResponseToBundle(
                        entity.string,
                        "message_center_get_v2_latestMessage"
                    )
                    successCallback()
                }
            }, false).also { mRequest = it }
            request.addOCCAPIAppToken()
            request.get(stringBuilder)
        }
    }
}

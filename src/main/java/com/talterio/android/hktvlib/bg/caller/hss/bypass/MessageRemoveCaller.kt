/*
 * Posts a message-removal request to the HSS message center. fetch runs a Caller at once when the
 * OCC token is ready and otherwise queues it with TokenUtils. Caller.run checks the configured
 * endpoint, converts each map entry into a name-value pair and posts them to the endpoint with the
 * app token attached. A successful body goes into the bundle before successCallback, and errors
 * the OCC handler does not take go to failureCallback.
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

class MessageRemoveCaller(bundle: Bundle) : HKTVCaller(bundle) {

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

    private inner class Caller internal constructor(private val map: Map<String, String>) : Runnable,
        HKTVAPICancellable {
        private var mRequest: OCCHttpRequest? = null

        override fun cancel() {
            if (mRequest != null) {
                mRequest!!.cancel()
            }
        }

        override fun run() {
            val api = HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGE_REMOVE
            if (TextUtils.isEmpty(api)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }
            val hssAPI = HKTVLibHostConfig.getHssAPI(api)

            // Unlike the GET callers, these pairs are not appended to the URL but handed to post
            // together with it.
            val list = object : ArrayList<NameValuePair>() {
                init {
                    for ((key, value) in map) {
                        add(BasicNameValuePair(key, value))
                    }
                }
            }

            // The builder only holds the bare endpoint and is used just for the log line.
            val stringBuilder = StringBuilder()
            stringBuilder.append(hssAPI)
            LogUtils.d(TAG, stringBuilder.toString())

            val request = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onException(entity: ResponseNetworkEntity) {
                    // Passing this Caller lets the handler treat it as the cancellable task; a
                    // false return means the error goes to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, this@Caller, true)) {
                        failureCallback(entity.exception)
                    }
                }

                override fun onSuccess(entity: ResponseNetworkEntity) {
                    addResponseToBundle(entity.string, "message-center-post-message-remove")
                    successCallback()
                }
            }, false).also { mRequest = it }
            request.addOCCAPIAppToken()
            request.post(hssAPI, list)
        }
    }
}

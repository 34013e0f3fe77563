/*
 * Fetches the mall dollar rain schedule from the Solnobex e-commerce host without any query
 * parameters. fetch creates a Caller and runs it right away if the OCC token is ready; otherwise
 * it passes the Caller to TokenUtils.addOCCTokenWaitingTask. Caller.run checks the endpoint and
 * issues an OCC GET with the app token. On success it hands the response string to
 * addResponseToBundle under KEY_BUNDLE_GOLDEN_EGG_DETAILS, then calls successCallback.
 */
package com.talterio.android.hktvlib.bg.caller.solnobexEcom

import android.os.Bundle
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.network.HttpRequest
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

/**
 * @description get mall dollar rain schedule caller
 */
class GetMallDollarRainScheduleCaller(bundle: Bundle) : HKTVCaller(bundle) {

    // region caller
    inner class Caller : Runnable, HKTVAPICancellable {

        /**
         * Stays null until run gets past the endpoint check, so cancel on a Caller that failed
         * early or never ran does nothing.
         */
        private var mRequest: OCCHttpRequest? = null

        override fun run() {
            val endpoint = HKTVLibHostConfig.SOLNOBEX_ECOM?.mallDollarRainSchedule

            // Guard clause: a null SOLNOBEX_ECOM or an empty endpoint reports
            // IllegalArgumentException and returns before any URL is built.
            if (StringUtils.isNullOrEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }

            val requestUrl = HKTVLibHostConfig.getSolnobexEcomFullUrl(endpoint)
            LogUtils.d(TAG, requestUrl)
            mRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onSuccess(entity: ResponseNetworkEntity) {
                    addResponseToBundle(entity.string, KEY_BUNDLE_GOLDEN_EGG_DETAILS)
                    successCallback()
                }

                override fun onException(entity: ResponseNetworkEntity) {
                    // The Caller is passed to the handler, and failureCallback is called only when
                    // the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(
                            entity,
                            this@Caller,
                            true
                        )
                    ) {
                        failureCallback(entity.exception)
                    }
                }
            }, false)
            mRequest!!.addOCCAPIAppToken()
            mRequest!!.get(requestUrl)
        }

        override fun cancel() {
            if (mRequest != null) {
                mRequest!!.cancel()
            }
        }
    }
    // endregion

    // region public method
    /**
     * fetch the mall dollar rain schedule
     */
    fun fetch() {
        val caller = Caller()
        if (TokenUtils.getInstance().isOCCTokenReady) {
            // Runs synchronously on the calling thread once the token is ready.
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    override fun addReplace(): Boolean {
        return true
    }

    companion object {
        /**
         * Despite its name, this key holds the rain schedule response stored in onSuccess.
         */
        const val KEY_BUNDLE_GOLDEN_EGG_DETAILS = "get-mall-dollar-rain_schedule"
    }
    // endregion
}

/*
 * Validates one mall dollar rain game, identified by gameId, against the Solnobex e-commerce host.
 * fetch drops calls with a null gameId. Otherwise it creates a Caller holding gameId and gameUrl,
 * which runs at once when the OCC token is ready or is queued with TokenUtils. Caller.run sends
 * gameId as a query parameter in an OCC GET carrying the app token. On success it passes the
 * response string, 0 and gameUrl to addResponseToBundle under KEY_BUNDLE_GOLDEN_EGG_VALIDATE, then
 * calls successCallback.
 */
package com.talterio.android.hktvlib.bg.caller.solnobexEcom

import android.os.Bundle
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.network.HttpRequest
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * @description get mall dollar rain schedule validate caller
 */
class GetMallDollarRainScheduleValidateCaller(bundle: Bundle) : HKTVCaller(bundle) {

    // region caller
    inner class Caller(private val gameId: String? , val gameUrl: String?) : Runnable, HKTVAPICancellable {

        /**
         * Assigned only after the endpoint check passes, so cancel before that point is a no-op.
         */
        private var mRequest: OCCHttpRequest? = null

        override fun run() {
            val endpoint = HKTVLibHostConfig.SOLNOBEX_ECOM?.mallDollarRainScheduleValidate

            // A null SOLNOBEX_ECOM or an empty endpoint reports IllegalArgumentException and stops
            // before any request is made.
            if (StringUtils.isNullOrEmpty(endpoint)) {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
                return
            }

            val url = HKTVLibHostConfig.getSolnobexEcomFullUrl(endpoint)
            // to query string
            val parameters: MutableList<NameValuePair> =
                object : ArrayList<NameValuePair>() {
                    // The init block of this anonymous ArrayList adds gameId. When reached through
                    // fetch, gameId is never null, so the list holds exactly one pair.
                    init {
                        gameId?.let { add(BasicNameValuePair(KEY_GAME_ID, it)) }
                    }
                }
            val queryString = OCCUtils.convertToQueryString(parameters)

            val requestUrl = "$url?$queryString"

            LogUtils.d(TAG, requestUrl)
            mRequest = OCCHttpRequest(object : HttpRequest.Listener {
                override fun onSuccess(entity: ResponseNetworkEntity) {
                    // gameUrl is never sent to the server; it only travels from fetch into the
                    // bundle alongside the validation response.
                    addResponseToBundle(entity.string, KEY_BUNDLE_GOLDEN_EGG_VALIDATE, 0, gameUrl)
                    successCallback()
                }

                override fun onException(entity: ResponseNetworkEntity) {
                    // failureCallback fires only if the handler returns false for this Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, this@Caller, true)) {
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
     * @param gameId The gameId sent as query parameter; nothing is fetched when it is null
     * @param gameUrl Stored in the bundle together with the response
     */
    fun fetch(gameId: String?, gameUrl: String?) {
        // A null gameId ends the call silently: no request is made, and neither successCallback
        // nor failureCallback runs.
        gameId ?: return
        val caller = Caller(gameId, gameUrl)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            // Runs synchronously on the calling thread when the token is already ready.
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    override fun addReplace(): Boolean {
        return true
    }

    companion object {
        const val KEY_BUNDLE_GOLDEN_EGG_VALIDATE = "get-mall-dollar-rain-schedule-validate"
        const val KEY_GAME_ID = "gameId"
    }
    // endregion
}

/*
 * Fetches a page of mall dollar details from the Solnobex e-commerce host, filtered by optional
 * arguments. fetch wraps its arguments in a Caller, which runs at once when the OCC token is ready
 * and is otherwise queued with TokenUtils. Caller.run turns each non-null argument, plus the
 * language code, into query parameters and appends them to the endpoint URL. It then issues an OCC
 * GET with the app token. A successful response string goes to addResponseToBundle under
 * KEY_BUNDLE_MALL_DOLLAR_DETAILS, followed by successCallback; a missing endpoint or an error the
 * handler does not take goes to failureCallback.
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

/**
 * Get mall dollar details
 *
 */
class GetMallDollarDetailsCallerKt(bundle: Bundle) : HKTVCaller(bundle) {

    // region caller
    inner class Caller(
        pageSize: Int?,
        private val mLastIncome: String?,
        private val mLastOutcome: String?,
        private val mStatus: String?,
        private val mIssueReason: String?
    ) : Runnable, HKTVAPICancellable {
        /**
         * Set only inside run, and cancel checks it for null, so cancelling a Caller that has not
         * started is a no-op.
         */
        private var mRequest: OCCHttpRequest? = null
        /**
         * Converted to a string once at construction; a null pageSize stays null and the pageSize
         * parameter is then left out.
         */
        private val mPageSize: String? = pageSize?.toString()

        override fun run() {
            val endpoint = HKTVLibHostConfig.SOLNOBEX_ECOM?.mallDollarDetails
            // A null SOLNOBEX_ECOM or an empty endpoint fails with IllegalArgumentException
            // instead of sending a request.
            if (!TextUtils.isEmpty(endpoint)) {
                val url =
                    HKTVLibHostConfig.getSolnobexEcomFullUrl(endpoint)

                // to query string
                val parameters: MutableList<NameValuePair> = arrayListOf()

                // Only null values are skipped, so an empty string is still sent with an empty
                // value. Parameters keep this order: pageSize, lastIncome, lastOutcome, status,
                // issueReason, then lang.
                mPageSize?.let { parameters.add(BasicNameValuePair(KEY_PAGE_SIZE, it)) }
                mLastIncome?.let { parameters.add(BasicNameValuePair(KEY_LAST_INCOME, it)) }
                mLastOutcome?.let { parameters.add(BasicNameValuePair(KEY_LAST_OUTCOME, it)) }
                mStatus?.let { parameters.add(BasicNameValuePair(KEY_STATUS, it)) }
                mIssueReason?.let { parameters.add(BasicNameValuePair(KEY_ISSUE_REASON, it)) }
                // lang is added unconditionally, so the parameter list is never empty. For
                // example, fetch(20, null, null, "X", null) yields pageSize=20, status=X and lang,
                // in that order.
                parameters.add(BasicNameValuePair(KEY_LANG, LanguageCodeUtils.getOCCLangCode()))
                val queryString = OCCUtils.convertToQueryString(parameters)

                // The URL with all filters applied is what gets both logged and requested.
                val requestUrl = "$url?$queryString"
                LogUtils.d(TAG, requestUrl)
                mRequest =
                    OCCHttpRequest(object : HttpRequest.Listener {
                        override fun onSuccess(entity: ResponseNetworkEntity) {
                            addResponseToBundle(entity.string, KEY_BUNDLE_MALL_DOLLAR_DETAILS)
                            successCallback()
                        }

                        override fun onException(entity: ResponseNetworkEntity) {
                            // failureCallback runs only when the handler returns false for this
                            // Caller.
                            if (!OCCExceptionHandler.handleOCCHttpException(entity, this@Caller, true)) {
                                failureCallback(entity.exception)
                            }
                        }
                    }, false)
                mRequest!!.addOCCAPIAppToken()
                mRequest!!.get(requestUrl)
            } else {
                failureCallback(IllegalArgumentException("$TAG -> endpoint is illegal"))
            }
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
     * Each non-null argument is sent as a query parameter.
     *
     * @param pageSize The size of one page
     * @param lastIncome Sent as the lastIncome query parameter
     * @param lastOutcome Sent as the lastOutcome query parameter
     * @param status Sent as the status query parameter
     * @param issueReason Sent as the issueReason query parameter
     */
    fun fetch(
        pageSize: Int?,
        lastIncome: String?,
        lastOutcome: String?,
        status: String?,
        issueReason: String?
    ) {
        // Each fetch creates a new Caller that captures these arguments, so every call issues its
        // own request with its own cancel handle.
        val caller = Caller(pageSize, lastIncome, lastOutcome, status, issueReason)
        if (TokenUtils.getInstance().isOCCTokenReady) {
            // Runs synchronously on the calling thread when the token is already available.
            caller.run()
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller)
        }
    }

    override fun addReplace(): Boolean {
        return true
    }

    companion object {
        const val KEY_BUNDLE_MALL_DOLLAR_DETAILS = "get-mall-dollar-details"

        const val KEY_PAGE_SIZE = "pageSize"
        const val KEY_LAST_INCOME = "lastIncome"
        const val KEY_LAST_OUTCOME = "lastOutcome"
        const val KEY_STATUS = "status"
        const val KEY_ISSUE_REASON = "issueReason"
        const val KEY_LANG = "lang"
    }
    // endregion
}

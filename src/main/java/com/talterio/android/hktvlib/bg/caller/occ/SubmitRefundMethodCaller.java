/*
 * Submits a chosen refund method for a refund number to the OCC refund-details endpoint. fetch
 * wraps both values in a Caller. It runs the Caller at once when TokenUtils reports the OCC token
 * ready, and otherwise hands it to TokenUtils' waiting-task list. Caller.run serialises a
 * RefundContent to JSON and posts it as the form field data, together with lang and whatever
 * ParamUtils.addUserIdParam appends. On success the response string is stored in the bundle under
 * submit_refund_method before successCallback runs. On error the entity goes to
 * OCCExceptionHandler first.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Submit refund method.
 */
public class SubmitRefundMethodCaller extends HKTVCaller {

    /**
     * Constructor.
     * @param callerBundle caller bundle.
     */
    public SubmitRefundMethodCaller(Bundle callerBundle) {
        super(callerBundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Submit the refund method.<br>
     * @param refundNumber refund number.
     * @param refundMethod the refund method.
     */
    public void fetch(String refundNumber, String refundMethod) {
        // Only the values are captured here; the request is built inside run, so nothing is sent
        // until the token check passes or the waiting list releases the task.
        Caller caller = new Caller(refundNumber, refundMethod);

        // Add into waiting list if OCC token is not ready.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * The content posted as JSON in the "data" parameter.
     */
    private static class RefundContent {

        @Expose
        @SerializedName("refundNumber")
        String mRefundNumber;

        @Expose
        @SerializedName("refundMethod")
        String mRefundMethod;

        public RefundContent(String refundNumber, String refundMethod) {
            this.mRefundNumber = refundNumber;
            this.mRefundMethod = refundMethod;
        }

    }

    /**
     * The runnable for submitting the refund method.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Kept until run builds the body, which may happen later, after the token wait.
         */
        private final String mRefundNumber;
        private final String mRefundMethod;
        /**
         * Null until run creates the request; cancel checks for null, so cancelling before run
         * does nothing.
         */
        private OCCHttpRequest mRequest;

        /**
         * Constructor.
         * @param refundNumber
         * @param refundMethod
         */
        public Caller(String refundNumber, String refundMethod) {
            this.mRefundNumber = refundNumber;
            this.mRefundMethod = refundMethod;
        }

        /**
         * Cancel running task.
         */
        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {

            // Create end point and parameters.
            String endPoint = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_POST_REFUND_DETAILS);

            RefundContent refundContent = new RefundContent(mRefundNumber, mRefundMethod);

            // With refund number R1 and method M, this gives a JSON object with refundNumber R1
            // and refundMethod M. postBody is final so the double-brace initialiser below can
            // capture it.
            final String postBody = GsonUtils.get().toJson(refundContent);

            // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds
            // lang first, then data.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("data", postBody));
                }
            };

            // Called after the fixed pairs, so anything it appends comes after them in the posted
            // form.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, endPoint);

            // Http request listener.
            HttpRequest.Listener listener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "submit_refund_method");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Caller.this is handed over as the cancellable task; failureCallback runs
                    // only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        failureCallback(entity.getException());
                }
            };
            mRequest = new OCCHttpRequest(listener, false);
            // The token is added before post, so it is part of the request that post sends.
            mRequest.addOCCAPIAppToken();

            // The JSON travels inside a url-encoded form field rather than as a raw JSON body,
            // hence the explicit form content type.
            mRequest.post(endPoint, params, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }
}

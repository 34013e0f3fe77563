/*
 * Fetches unlimited additional order info from the new OCC API with a GET request. fetch builds a
 * Caller and runs it directly when the OCC token is ready, and otherwise gives it to TokenUtils'
 * waiting list. run fails early when the configured endpoint constant is null or empty. Otherwise
 * it builds the URL with a lang query string, attaches the OCC app token and issues the GET. The
 * response string goes into the caller bundle under unlimited-additional-order-info before
 * successCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Unlimited additional order info caller.<br>
 * The response is appended to {@link Bundle} with key "unlimited-additional-order-info".<br>
 */
public class UnLimitedAdditionalOrderInfoCaller extends HKTVCaller {

    /**
     * Log tag for the URL debug line in run.
     */
    private static final String TAG = "UnLimitedAdditionalOrderInfoCaller";

    public UnLimitedAdditionalOrderInfoCaller(Bundle callerBundle) {
        super(callerBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Fetch unlimited additional order info.
     */
    public void fetch() {
        Caller caller = new Caller();

        // Add into waiting list if OCC token is not ready.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * The runnable for fetching unlimited additional order info.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Set only in run; it stays null when run exits early on a missing endpoint, and then
         * cancel has nothing to cancel.
         */
        private OCCHttpRequest mRequest;

        /**
         * Constructor
         */
        public Caller() {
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
            String endPoint = HKTVLibHostConfig.OCC_UNLIMITED_ADDITIONAL_ORDER_INFO;
            // Checks the raw constant before getNewOccAPI uses it. An absent endpoint is reported
            // as a failure with an exception message, and no request is created.
            if (StringUtils.isNullOrEmpty(endPoint)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_UNLIMITED_ADDITIONAL_ORDER_INFO);
            // Holds only lang, and it is read here inside run, so the language current at send
            // time is used rather than the one current when fetch was called.
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            // The query string is joined after a literal '?', so a base URL that already carried a
            // query would end up with a second '?'.
            url = url + "?" + OCCUtils.convertToQueryString(params);

            LogUtils.d(TAG, url);

            // Http request listener.
            HttpRequest.Listener listener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "unlimited-additional-order-info");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Failure is reported only when the OCC handler returns false; the handler
                    // receives this Caller as the cancellable task.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        failureCallback(entity.getException());
                }
            };
            mRequest = new OCCHttpRequest(listener, false);
            mRequest.addOCCAPIAppToken();

            // All parameters are in the URL, so the request has no body; the token was attached
            // just before.
            mRequest.get(url);
        }
    }
}

/*
 * Updates the user's EDM subscription preference for given categories through an endpoint path
 * read from the Solnobex ecom configuration. fetch wraps language, categories and the subscribe
 * flag in a Caller. It runs the Caller immediately when the OCC token is ready, and otherwise
 * hands it to TokenUtils' waiting list. run resolves the endpoint, failing early when the
 * configuration lacks it. It then posts lang, categories, subscribe and the user-ID parameters
 * with the OCC app token. Success stores the response under update-edm before successCallback;
 * errors pass through OCCExceptionHandler first.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Update Edm preference.
 */
public class UpdateEdmCaller extends HKTVCaller {

    public UpdateEdmCaller(Bundle callerBundle) {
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
     * Update Edm preference.
     * @param lang language.
     * @param categories EDM category.
     * @param subscribe Whether subscribe EDM. True for subscribe, false for unsubscribe.
     */
    public void fetch(String lang, String categories, boolean subscribe) {
        Caller caller = new Caller(lang, categories, subscribe);

        // Add into waiting list if OCC token is not ready.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * The runnable implementation for update Edm.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null if run fails early on missing configuration, so cancel then does nothing.
         */
        private OCCHttpRequest mRequest;

        // The param values.
        private String mLang;
        private String mCategories;
        private boolean mSubscribe;

        /**
         * Constructor.
         * @param lang language.
         * @param categories EDM category.
         * @param subscribe Whether subscribe EDM. True for subscribe, false for unsubscribe.
         */
        public Caller(String lang, String categories, boolean subscribe) {
            // mLang is the value passed to fetch, not the current OCC language code, so the posted
            // lang is exactly what the caller chose.
            this.mLang = lang;
            this.mCategories = categories;
            this.mSubscribe = subscribe;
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
            SolnobexEcomObject.SolnobexEcom ecom = HKTVLibHostConfig.SOLNOBEX_ECOM;
            // Checking ecom for null first avoids calling getUpdateEdm on a missing config object;
            // either a null object or an empty path yields an empty endpoint.
            String endPoint = ecom != null && !StringUtils.isNullOrEmpty(ecom.getUpdateEdm()) ?
                    HKTVLibHostConfig.SOLNOBEX_ECOM.getUpdateEdm() : "";

            if (StringUtils.isNullOrEmpty(endPoint)) {
                // Missing configuration is reported with a null exception, so failure listeners
                // must cope with null; no request is created.
                failureCallback(null);
                return;
            }
            // The configured path is passed through getSolnobexEcomFullUrl to get the URL actually
            // posted to.
            endPoint = HKTVLibHostConfig.getSolnobexEcomFullUrl(endPoint);

            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", mLang));
                    add(new BasicNameValuePair("categories", mCategories));
                    // String.valueOf turns the flag into true or false; for example, an
                    // unsubscribe sends subscribe=false.
                    add(new BasicNameValuePair("subscribe", String.valueOf(mSubscribe)));
                }
            };

            // Adds to the same list after the three fixed pairs.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, endPoint);

            // Http request listener.
            HttpRequest.Listener listener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "update-edm");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Even though the URL comes from the ecom configuration, errors still go
                    // through the OCC handler; failure is reported only when it returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        failureCallback(entity.getException());
                }
            };
            mRequest = new OCCHttpRequest(listener, false);
            // The OCC app token is attached here too, before post sends the request.
            mRequest.addOCCAPIAppToken();

            mRequest.post(endPoint, params);
        }
    }
}

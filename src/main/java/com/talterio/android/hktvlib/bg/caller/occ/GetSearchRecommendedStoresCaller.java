/*
 * Fetches the search recommended stores from the OCC endpoint, using the language and the last
 * seen zone as the query. When the OCC token is ready, fetch runs a fresh Caller at once on the
 * calling thread. Otherwise it hands the Caller to TokenUtils's waiting tasks. Caller builds the
 * URL, attaches the OCC app token and sends a GET. On success it places the body in the bundle
 * before successCallback, and errors go to OCCExceptionHandler first.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSearchRecommendedStoresCaller extends HKTVCaller{
    public GetSearchRecommendedStoresCaller(Bundle extras) {
        super(extras);
    }

    /**
     * Answers the base class with true, like the other list callers here; GetStoreDetailsCaller
     * answers false.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Each call makes a new Caller, so repeated calls send separate requests rather than reusing
     * one.
     */
    public void fetch(){
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{
        /**
         * Null until run builds the request, so a cancel before that does nothing.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // This caller uses getNewOccAPI for the base URL, while the other callers here use
            // getOccAPI.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_SEARCH_RECOMMENDED_STORES),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        // TextUtils.isEmpty covers both null and an empty zone, and either case
                        // sends the literal "default"; for example, a null last seen zone gives
                        // zone=default.
                        add(new BasicNameValuePair("zone", TextUtils.isEmpty(ZoneUtils.getLastSeenZone()) ? "default" : ZoneUtils.getLastSeenZone()));
                    }}));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-search-recommended-stores");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler is given this Caller itself. When it returns true nothing more
                    // is reported here, so neither callback fires from this listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(response,Caller.this,true)) {
                        failureCallback(response.getException());
                    }
                }
            },false)
                    .addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}

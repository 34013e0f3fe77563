/*
 * Fetches rating content from the community API, filtered by one optional query parameter whose
 * name the caller chooses. fetch creates a Caller and runs it now if the OCC token is ready, or
 * queues a Runnable that runs it later. run checks the endpoint, builds the query and sends a
 * token-bearing GET. On success it stores the raw body under "get-rating-content"; every network
 * error goes straight to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetRatingContentCaller extends HKTVCaller {

    public GetRatingContentCaller(Bundle savedInstanceState){
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String key, String value){
        final Caller caller = new Caller(key,value);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else {
            // TokenUtils holds a wrapper Runnable that calls run on the captured Caller, not the
            // Caller itself.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{
        private final String mKey;
        private final String mValue;

        private OCCHttpRequest mHttpRequest;

        private Caller(String key, String value){
            mKey = key;
            mValue = value;
        }

        @Override
        public void cancel() {
            if(mHttpRequest!=null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {
            final String baseURL = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_RATING_CONTENTS);
            // An empty endpoint ends the call here with an IllegalAccessException as the failure,
            // and no request is made.
            if(TextUtils.isEmpty(baseURL)){
                failureCallback(new IllegalAccessException());
                return;
            }
            final String urls = String.format("%s?%s",
                    baseURL,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        // The key/value pair is sent only when the value is non-empty. For
                        // example, fetch("id", "") gives a query with lang alone, while
                        // fetch("id", "7") gives id=7 followed by lang.
                        if(!TextUtils.isEmpty(mValue))
                            add(new BasicNameValuePair(mKey, mValue));

                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.v(TAG,"url: " + urls);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(),"get-rating-content");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // There is no OCCExceptionHandler step here, so every error is passed to
                    // failureCallback directly.
                    failureCallback(e.getException());
                }

            }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(urls);
        }
    }
}

/*
 * Fetches the full list of followed stores from an OCC endpoint and stores the raw response text
 * in this caller's bundle. fetch creates one Caller and runs it at once if TokenUtils reports the
 * OCC token ready; otherwise it queues the Caller with TokenUtils to run later. Caller.run builds
 * the URL with a lang query parameter and sends a GET that carries the OCC app token. It ends in
 * either failureCallback or successCallback, both inherited from HKTVCaller. Any request failure
 * goes straight to failureCallback, with no exception handler consulted first.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStoreFollowedFullListCaller extends HKTVCaller {

    public GetStoreFollowedFullListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * When the token is ready, the request starts on the calling thread. Otherwise the Caller is
     * wrapped in a Runnable and queued, so no GET is sent until TokenUtils runs its waiting tasks.
     */
    public void fetch()
    {
        final Caller caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady())
        {
            caller.run();
        }
        else
        {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }
    /**
     * Keeps the request it creates so that cancel can abort it. A new Caller is made for each
     * fetch, so each call owns its own request.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned only inside run, so a cancel that arrives before run does nothing.
         */
        private OCCHttpRequest mHttpRequest;

        @Override
        public void cancel() {
            if (mHttpRequest != null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FULL_FOLLOWED_LIST);
            // A null or empty configured URL ends the call with an IllegalAccessException passed
            // as the failure, and no request is built or sent.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };

            // The final URL is the configured base, then a '?', then whatever
            // OCCUtils.convertToQueryString returns for the single lang pair.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(params));
            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String response = responseNetworkEntity.getString();
                    // The raw text is stored under the key get-full-followed-list before
                    // successCallback runs, so it is already in the bundle when success is
                    // reported. Anything reading it must use this exact key.
                    addResponseToBundle(response, "get-full-followed-list");

                    successCallback();
                }
            }, false);
            // The app token is attached before get, so it goes out with this request.
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}

/*
 * Fetches the available lists from the OCC API, with an optional sort, and keeps the response in
 * the bundle. fetch either runs the Caller directly, when the OCC token is ready, or queues a
 * Runnable that invokes it once the token arrives. run looks up the endpoint and fails with
 * IllegalAccessException if it is empty. It then sends a GET with sort and lang parameters,
 * routing success to addResponseToBundle and successCallback and any exception to failureCallback.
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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAvaliableListCaller extends HKTVCaller {

    public GetAvaliableListCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {

        return true;
    }

    /**
     * When the token is not ready, the queue gets a wrapper Runnable around the final caller
     * rather than the Caller object.
     */
    public void fetch(final String sort){

        final Caller caller = new Caller(sort);

        if(TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mSort;
        /**
         * Null until run builds the request; cancel checks this before calling cancel on it.
         */
        private OCCHttpRequest mHttpRequest;

        private Caller(String sort){

            this.mSort = sort;
        }

        @Override
        public void cancel(){

            if(mHttpRequest != null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {

            String occApi = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_AVALIABLE_LISTS);

            // Covers both a null and an empty endpoint; the call then fails with a new
            // IllegalAccessException and makes no request.
            if(TextUtils.isEmpty(occApi)){

                failureCallback(new IllegalAccessException());
                return;
            }

            String url = String.format("%s?%s", occApi, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{

                // The sort pair is skipped for null or "", so "price" yields sort=price followed
                // by lang, and an empty sort yields lang alone.
                if(!TextUtils.isEmpty(mSort))
                    add(new BasicNameValuePair("sort", mSort));

                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

            }}));

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // Every exception is passed directly to failureCallback, without any
                    // OCCExceptionHandler step.
                    failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The response text is kept under "get-avaliable-list" before successCallback
                    // runs.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-avaliable-list");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}

/*
 * Fetches the user's custom lists from the OCC API, with an optional sort, and stores the raw
 * response in the bundle. fetch runs the Caller at once when the OCC token is ready; otherwise it
 * queues a wrapper Runnable that calls the Caller later. run resolves the endpoint and fails with
 * IllegalAccessException when it is empty. It then builds a query from sort and lang and sends a
 * GET, whose outcome goes to addResponseToBundle plus successCallback, or to failureCallback.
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

public class GetAllCustomListCaller extends HKTVCaller {

    public GetAllCustomListCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {

        return true;
    }

    /**
     * The waiting queue receives an anonymous Runnable that forwards to caller.run(), not the
     * Caller itself; caller is final so the anonymous class can capture it.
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
         * Assigned inside run just before the GET, so cancel only has an effect after run has
         * started the request.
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

            String occApi = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CUSTOM_LISTS);

            // TextUtils.isEmpty treats both null and "" as empty, so either case ends the call
            // without any request.
            if(TextUtils.isEmpty(occApi)){

                failureCallback(new IllegalAccessException());
                return;
            }

            String url = String.format("%s?%s", occApi, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{

                // sort is added only when non-empty, and before lang: "name" gives [sort=name,
                // lang], while null or "" gives just [lang].
                if(!TextUtils.isEmpty(mSort))
                    add(new BasicNameValuePair("sort", mSort));

                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

            }}));

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // No OCCExceptionHandler step here; every exception goes straight to
                    // failureCallback.
                    failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The body is stored under "get-add-custom-lists" before success is reported.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-add-custom-lists");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}

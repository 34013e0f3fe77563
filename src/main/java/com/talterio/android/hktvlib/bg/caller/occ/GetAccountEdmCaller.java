/*
 * Fetches the account EDM data from the Solnobex e-commerce host and stores the response body in
 * the bundle. fetch builds a Caller and runs it at once when the OCC token is ready, or otherwise
 * hands it to TokenUtils to wait for the token. Caller.run resolves the path from
 * HKTVLibHostConfig and fails early when the path is absent. It then builds a query from lang and
 * the user id and sends a GET, whose listener leads to addResponseToBundle and successCallback, or
 * to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAccountEdmCaller extends HKTVCaller {

    public GetAccountEdmCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * When the token is ready, the request starts synchronously on the calling thread; otherwise
     * the same Caller instance is queued and runs later through its Runnable interface.
     */
    public void fetch () {

        Caller caller = new Caller();

        if(TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null until run creates the request, so a cancel before then has nothing to stop.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {

            if(mRequest != null){

                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Starts empty so that any missing piece of host config falls through to the emptiness
            // check below.
            String path = "";
            // SOLNOBEX_ECOM is checked for null before getAccountEdm() is called on it, so a
            // missing host config leaves path empty.
            if( HKTVLibHostConfig.SOLNOBEX_ECOM != null && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.SOLNOBEX_ECOM.getAccountEdm()))
                path = HKTVLibHostConfig.SOLNOBEX_ECOM.getAccountEdm();

            // A missing path ends the call with failureCallback(null) and sends no request; no
            // exception object is passed in this case.
            if(StringUtils.isNullOrEmpty(path)) {
                failureCallback(null);
                return;
            }

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // Appends the user id parameter to the same list, after lang.
            ParamUtils.addUserIdParam(params);

            // Builds the full URL from the path, then joins it to the query string with '?',
            // giving base?query.
            String url = String.format("%s?%s", HKTVLibHostConfig.getSolnobexEcomFullUrl(path), OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener(){

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // The handler receives this Caller itself, and failureCallback runs only when
                    // the handler returns false.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true))
                        failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The body is stored under "get-account-edm" before successCallback is
                    // invoked.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-account-edm");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mRequest.get(url);

        }
    }
}

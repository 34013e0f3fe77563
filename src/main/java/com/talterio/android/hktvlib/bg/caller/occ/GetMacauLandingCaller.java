/*
 * Fetches the Macau landing data from the OCC service and stores the raw reply in the bundle.
 * fetch builds a Caller and runs it straight away when TokenUtils reports the OCC token ready, or
 * leaves it with TokenUtils to run later. run sends one GET with only a language parameter. The
 * reply is stored and then goes to successCallback, or goes to failureCallback when the OCC error
 * handler returns false.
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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMacauLandingCaller extends HKTVCaller {

    public GetMacauLandingCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Each call makes a new, unreferenced Caller, so repeated calls send independent requests and
     * none can be cancelled from this class.
     */
    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String requestUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MACAU_LANDING);
            // The language code is read at run time, so a queued Caller uses the language current
            // when the token arrives. The URL is the endpoint, "?", and the query string from
            // OCCUtils.
            String fullUrl = String.format("%s?%s", requestUrl, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            LogUtils.d(TAG, fullUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // Stored under this key before successCallback so anything that callback
                    // triggers can read it.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-macau-landing");
                    successCallback();
                }
            }, false);

            // The app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(fullUrl);
        }
    }
}

/*
 * Fetches the EESE landing data from an OCC endpoint and stores the raw response text under
 * "get-eese-landing" in the caller's bundle. fetch makes a new Caller. If the OCC token is ready,
 * the Caller runs at once on the calling thread; if not, it waits in the TokenUtils queue. Caller
 * builds the URL from the current language, sends a GET with the app token, and ends in the
 * HKTVCaller success or failure callback.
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

public class GetEESELandingCaller extends HKTVCaller {

    public GetEESELandingCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch() {

        // A new Caller per fetch keeps each request separately cancellable.
        Caller caller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()){

            caller.run();

        }else{

            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);

        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * It is the task queued for the token and also the cancellable passed to OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {

            // Before run has created the request, mRequest is null and this cancel does nothing.
            if (mRequest != null){

                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // The only query parameter is lang, taken from LanguageCodeUtils at the moment run
            // executes, not when fetch is called.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_EESE_LANDING), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang"           , LanguageCodeUtils.getOCCLangCode()));
                }
            }));

            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A failure is reported only when the handler returns false; otherwise nothing
                    // more happens here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {

                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response is written to the bundle first, so it is available when
                    // successCallback reports success.
                    addResponseToBundle(entity.getString(), "get-eese-landing");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);

        }
    }

}

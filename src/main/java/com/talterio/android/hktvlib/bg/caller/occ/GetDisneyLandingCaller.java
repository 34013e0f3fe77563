/*
 * Fetches the Disney landing data from an OCC endpoint and stores the raw response text in the
 * caller's bundle under "get-disney-landing". fetch creates an inner Caller. If the OCC token is
 * ready it runs the Caller at once on the calling thread; otherwise it hands the Caller to
 * TokenUtils to wait for the token. Caller builds the URL with the current language, sends a GET
 * with the app token attached, and reports through the HKTVCaller success or failure callbacks.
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

public class GetDisneyLandingCaller extends HKTVCaller {

    public GetDisneyLandingCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch() {

        // Each fetch gets a fresh Caller, so every call has its own request to cancel.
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
     * The same object serves as the task queued for the token and as the cancellable handed to
     * OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest stays null until run has built the request, so a cancel before that does
            // nothing.
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // The query holds a single lang pair, added by the initializer of an anonymous
            // ArrayList subclass.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_DISNEY_LANDING), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang"         , LanguageCodeUtils.getOCCLangCode()));
                }
            }));

            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Failure is reported only when the handler returns false for this exception;
                    // a true return means no failure callback is made here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {

                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response text is stored before successCallback, so it is already in the
                    // bundle when success is reported.
                    addResponseToBundle(entity.getString(), "get-disney-landing");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);

        }
    }

}

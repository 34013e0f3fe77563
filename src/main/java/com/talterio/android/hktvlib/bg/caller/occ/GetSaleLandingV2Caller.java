/*
 * Fetches the deals-landing content from an OCC endpoint and stores the response text in the
 * Bundle under "get-deals-landing". fetch takes no arguments. It runs a new Caller immediately
 * when the OCC token is ready and otherwise queues it with TokenUtils. run sends an authenticated
 * GET whose only query parameter is lang. Success triggers successCallback, and errors go to
 * OCCExceptionHandler with failureCallback as the fallback.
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

public class GetSaleLandingV2Caller extends HKTVCaller {
    public GetSaleLandingV2Caller(Bundle bundle) {
        super(bundle);
    }


    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(){
        // A new Caller per fetch means each call gets its own request and cancel handle.
        Caller c = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady())
            c.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest stays null until run, so cancelling while the Caller waits for the token
            // has no effect.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // The endpoint key is OCC_GET_DEALS_LANDING; the query holds only lang, and unlike
            // GetSaleLandingCaller no user-id parameter is added. With endpoint E and language
            // code x the URL is E?lang=x.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_DEALS_LANDING),
                    OCCUtils.convertToQueryString((new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }})));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Caller.this is the cancellable given to the handler; a false return sends
                    // the entity's exception to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-deals-landing");
                    successCallback();
                }
            }, false);
            // The app token is added before the GET is issued.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

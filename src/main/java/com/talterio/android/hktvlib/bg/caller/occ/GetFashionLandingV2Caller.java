/*
 * Fetches V2 fashion landing data from the OCC API for the current language and places the
 * response text in the Bundle owned by HKTVCaller. fetch creates a Caller with no arguments. The
 * Caller is run directly when the OCC token is ready, or else given to TokenUtils to wait. run
 * sends a GET carrying the app token. It then either stores the result and calls successCallback,
 * or passes the error to OCCExceptionHandler and falls back to failureCallback.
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

public class GetFashionLandingV2Caller extends HKTVCaller {

    public GetFashionLandingV2Caller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        // A ready token means run executes synchronously within fetch.
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned only in run, so it is null for a Caller still waiting on the token.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // Nothing to cancel until the request exists.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The language is read when run executes, which for a queued Caller may be later than
            // the fetch call.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_LANDING_V2), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // failureCallback runs only for errors that handleOCCHttpException reports as
                    // unhandled by returning false.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // The key "get-fashion-landing-v2" keeps this result separate from the V1
                    // landing key; it is stored before success is signalled.
                    addResponseToBundle(netEntity.getString(), "get-fashion-landing-v2");
                    successCallback();
                }
            }, false);
            // The token is attached before get(url) so the request goes out authorised.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

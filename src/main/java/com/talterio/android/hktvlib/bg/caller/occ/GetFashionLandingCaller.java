/*
 * Fetches fashion landing data from the OCC API in the current language and stores the response
 * text in the HKTVCaller's Bundle. fetch builds a parameterless Caller. It runs the Caller now if
 * the OCC token is ready, or hands it to TokenUtils otherwise. run sends an authorised GET. On
 * success the text is added to the Bundle before successCallback. On error, OCCExceptionHandler
 * gets the first chance and failureCallback follows only if the handler declines.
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

public class GetFashionLandingCaller extends HKTVCaller {

    public GetFashionLandingCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        // When the token is ready there is no deferral: run executes synchronously inside fetch.
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null until run executes.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // The null check covers a cancel that arrives while the Caller is still queued for the
            // token.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The only query parameter is lang, taken from LanguageCodeUtils each time run
            // executes, not when fetch was called.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_LANDING), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // The handler is given this Caller as its cancellable. A false return means it
                    // did not handle the error, and the exception goes to failureCallback.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // The result is stored under "get-fashion-landing" first, so it is present
                    // when successCallback fires.
                    addResponseToBundle(netEntity.getString(), "get-fashion-landing");
                    successCallback();
                }
            }, false);
            // The token must be on the request before get sends it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

/*
 * Fetches the landmarks landing content from the OCC API and stores the response in the bundle
 * under BundleTags.API_GET_LANDMARKS_LANDING. fetch makes an argument-free Caller and runs it at
 * once when the OCC token is ready, otherwise queues it with TokenUtils. run formats the URL with
 * the language, logs it, attaches the OCC app token and sends a GET. Failures are offered to
 * OCCExceptionHandler before failureCallback.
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
import com.talterio.android.hktvlib.ui.BundleTags;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLandmarksLandingCaller extends HKTVCaller {

    public GetLandmarksLandingCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        // The Caller carries no arguments, so a queued call sends the same request as an immediate
        // one, apart from the language, which is read when run executes.
        final Caller caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Only lang is sent, so the URL is the endpoint, a "?", then the query string OCCUtils
            // builds from that single pair.
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_LANDMARKS_LANDING),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), BundleTags.API_GET_LANDMARKS_LANDING);
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the handler returns false, with the Caller
                    // and true passed to it.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}

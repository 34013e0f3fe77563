/*
 * Loads the toys-and-books landing data from the OCC service and stores the raw response text in
 * the HKTVCaller bundle. fetch() needs no arguments. It runs a fresh Caller right away when the
 * OCC token is ready, or hands it to TokenUtils as a waiting task otherwise. The Caller sends a
 * GET with the OCC app token and reports through successCallback or failureCallback.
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

public class GetToysLandingCaller extends HKTVCaller {

    public GetToysLandingCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        // Returns true to HKTVCaller's addReplace hook; the meaning of that flag lives in
        // HKTVCaller.
        return true;
    }

    public void fetch() {
        Caller runner = new Caller();
        // When the token is ready, run() executes synchronously on the thread that called fetch().
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            runner.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(runner);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        /**
         * No parameters are captured, because the request depends only on the language read at run
         * time.
         */
        public Caller() {
        }

        @Override
        public void cancel() {
            // mRequest is null until run() assigns it, so an early cancel has no effect.
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The endpoint is resolved through HKTVLibHostConfig.getOccAPI, and the query holds
            // only lang.
            String requestURL = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_TOYSNBOOKS_LANDING),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    }));
            LogUtils.d(TAG, requestURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseObj) {
                    // The body is saved under this key before successCallback(), so the data is in
                    // place when success is signalled.
                    addResponseToBundle(responseObj.getString(),"get-toysnbooks-landing");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseObj) {
                    // OCCExceptionHandler gets this Caller, and only an error it does not handle
                    // is passed to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseObj, Caller.this, true)) {
                        failureCallback(responseObj.getException());
                    }
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(requestURL);
        }
    }
}

/*
 * Fetches the fashion brand story for one main category from the OCC API and stores the raw body
 * in the bundle under "get-fashion-brand-story" before signalling success. fetch wraps the
 * category code in a Caller and runs it at once if the OCC token is ready, and otherwise queues it
 * with TokenUtils. Exceptions that OCCExceptionHandler does not handle go to failureCallback.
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

public class GetFashionBrandStoryCaller extends HKTVCaller {
    public GetFashionBrandStoryCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String mainCatCode) {
        Caller caller = new Caller(mainCatCode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // When the token is ready, the request runs synchronously on the calling thread.
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * The code is kept until run, which may happen later if the call waits for the token.
         */
        private String mMainCatCode;
        private OCCHttpRequest mRequest;

        public Caller(String mainCatCode) {
            mMainCatCode = mainCatCode;
        }

        /**
         * cancel has no effect before run has created the request.
         */
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Builds "<OCC API url>?lang=...&mainCatCode=...", with lang first. The anonymous
            // ArrayList subclass reads mMainCatCode when run executes.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_BRAND_STORY),
                    OCCUtils.convertToQueryString(
                        new ArrayList<NameValuePair>(){
                            {
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                add(new BasicNameValuePair("mainCatCode", mMainCatCode));
                            }
                    }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(
                    new HttpRequest.Listener() {

                        @Override
                        public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                            addResponseToBundle(responseNetworkEntity.getString(),
                                    "get-fashion-brand-story");
                            successCallback();
                        }

                        @Override
                        public void onException(ResponseNetworkEntity responseNetworkEntity) {
                            // When the handler reports the exception as dealt with, no failure
                            // callback fires here.
                            if (!OCCExceptionHandler.handleOCCHttpException(
                                    responseNetworkEntity, Caller.this, true)) {
                                failureCallback(responseNetworkEntity.getException());
                            }
                        }
                    }, false);

            // The app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

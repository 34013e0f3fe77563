/*
 * Fetches the fashion main-category landing data for one category code from the OCC API and stores
 * the raw body in the bundle under "get-fashion-main-category" before signalling success. fetch
 * wraps the code in a Caller and runs it immediately when the OCC token is ready, and otherwise
 * queues it with TokenUtils. Exceptions that OCCExceptionHandler does not handle go to
 * failureCallback.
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

public class GetFashionCategoryLandingCaller extends HKTVCaller {
    public GetFashionCategoryLandingCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String mainCatCode) {
        Caller caller = new Caller(mainCatCode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // With the token ready, the request is built and sent synchronously on the thread that
            // called fetch.
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * The category code is kept so that a Caller queued while waiting for the token still
         * sends the code given to fetch.
         */
        private String mMainCatCode;
        private OCCHttpRequest mRequest;

        public Caller(String mainCatCode) {
            mMainCatCode = mainCatCode;
        }

        /**
         * cancel has no effect until run has created mRequest.
         */
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Builds "<OCC API url>?lang=...&mainCatCode=...", adding lang before the category
            // code.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_MAIN_CATEGORY),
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
                                    "get-fashion-main-category");
                            successCallback();
                        }

                        @Override
                        public void onException(ResponseNetworkEntity responseNetworkEntity) {
                            // Only exceptions that OCCExceptionHandler leaves unhandled reach
                            // failureCallback.
                            if (!OCCExceptionHandler.handleOCCHttpException(
                                    responseNetworkEntity, Caller.this, true)) {
                                failureCallback(responseNetworkEntity.getException());
                            }
                        }
                    }, false);

            // The app token must be attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

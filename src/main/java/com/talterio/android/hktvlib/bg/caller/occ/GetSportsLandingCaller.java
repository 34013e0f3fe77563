/*
 * Loads the sports landing data from OCC, with the language as the only query parameter. fetch
 * runs a new Caller on the calling thread when the OCC token is ready, and otherwise gives it to
 * TokenUtils's waiting tasks. Caller sends a GET with the OCC app token. On success the body is
 * stored in the bundle before successCallback; on error, OCCExceptionHandler sees the response
 * before failureCallback can be reached.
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

public class GetSportsLandingCaller extends HKTVCaller{
    public GetSportsLandingCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The Caller runs synchronously here when the token is ready, so the GET is issued before
     * fetch returns.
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
        /**
         * Assigned in run, so a cancel before run has nothing to stop.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The query holds just the lang pair taken from LanguageCodeUtils at the moment run
            // executes.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_SPORTSNTRAVEL_LANDING),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A true result from the handler means it has dealt with the response, so
                    // failureCallback is not called.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Stored before successCallback, so the bundle already holds the body when
                    // that callback runs.
                    addResponseToBundle(response.getString(), "get-sportsntravel-landing");
                    successCallback();
                }
            }, false)
                    .addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}

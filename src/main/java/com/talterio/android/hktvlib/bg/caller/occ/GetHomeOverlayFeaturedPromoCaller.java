/*
 * Fetches the home overlay featured promotion from the OCC API and stores the raw response text in
 * the result bundle under "get-home_overlay_featured_promo". The only query parameter is the
 * language. fetch runs the request immediately when the OCC token is ready, and otherwise hands
 * the task to TokenUtils through addOCCTokenWaitingTask. On success the body is stored, then
 * successCallback fires. On errors OCCExceptionHandler gets the first chance, and failureCallback
 * runs only when it reports the error unhandled.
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

public class GetHomeOverlayFeaturedPromoCaller extends HKTVCaller {

    public GetHomeOverlayFeaturedPromoCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Takes no arguments, and each call builds a new Caller, so two calls produce two independent
     * requests.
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
         * Assigned only inside run(), so calling cancel() before the request exists does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller() {
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The language code is read when run() executes, not when fetch was called, so a task
            // delayed by a token wait uses the language current at that moment.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOME_OVERLAY_FEATURED_PROMO),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    }));

            LogUtils.d(TAG, (url));

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Storing first and signalling second means success listeners find the body
                    // already in the bundle.
                    addResponseToBundle(response.getString(),
                            "get-home_overlay_featured_promo");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This Caller is passed as the cancellable task. A false result from the
                    // handler routes the response's exception to failureCallback.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            // A fresh request is built on every run and replaces any earlier reference in
            // mRequest, so cancel() only reaches the latest one.
            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}

/*
 * Fetches the beauty and health landing data from an OCC endpoint and stores the raw response
 * string in the bundle given to the constructor. fetch builds a Caller task. It runs the task at
 * once when TokenUtils reports the OCC token ready, and otherwise registers it with TokenUtils as
 * a waiting task. Caller.run builds the URL, attaches the OCC app token and issues a GET. Its
 * listener then either saves the body and calls successCallback, or passes the error to
 * OCCExceptionHandler and falls back to failureCallback.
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

public class GetBeautynhealthLandingCaller extends HKTVCaller {

    public GetBeautynhealthLandingCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Answers true to the base class's addReplace hook; the two community date-filter callers in
     * this package answer false here.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        // Each fetch makes a new Caller, so every call has its own request object and its own
        // cancel handle.
        Caller Caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest is only assigned inside run, so a cancel that arrives while the task is
            // still waiting for the token finds null and does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The query holds a single pair, so the URL has the form endpoint?lang=<OCC language
            // code>.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BEAUTYNHEALTH_LANDING), OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {{
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            }}
                    ));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetwork) {
                    // The task itself is passed as the cancellable; failureCallback fires only
                    // when the handler returns false, so an error the handler takes on produces
                    // neither callback from here.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetwork, Caller.this, true)) {
                        failureCallback(responseNetwork.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetwork) {
                    // The body is stored before successCallback so that whatever successCallback
                    // notifies can already read it from the bundle.
                    addResponseToBundle(responseNetwork.getString(), "get-beautynpersonalcarenheatlh-landing");
                    successCallback();
                }
            }, false);
            // The app token is attached before get, so the request goes out with it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

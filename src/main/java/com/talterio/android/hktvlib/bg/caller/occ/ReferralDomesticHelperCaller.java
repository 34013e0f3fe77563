/*
 * Fetches a domestic-helper referral code from the OCC API for a given page language, as a GET
 * whose query string carries the language and the user id. fetch builds a Caller and either runs
 * it at once when the OCC token is ready or queues it with TokenUtils to run once the token
 * arrives. On success the raw response text is stored in the caller's bundle under
 * "get_domestic_helper_code" and the success callback fires. On error, OCCExceptionHandler gets
 * the first chance to deal with it, and the failure callback fires only when it declines.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@Deprecated
public class ReferralDomesticHelperCaller extends HKTVCaller {

    public ReferralDomesticHelperCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Returns false here, while the other OCC callers in this package return true; HKTVCaller
     * reads this flag.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(String lang) {
        // The Caller itself is the waiting task, so a deferred run still uses the language
        // captured when fetch was called.
        Caller caller = new Caller(lang);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        String languageCode;

        private Caller(String code) {
            languageCode = code;
        }

        @Override
        public void run() {
            String api = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REFERRAL_DOMESTIC_HELPER_CODE);
            // pageLang goes in first, then ParamUtils appends its user id pair to the same list;
            // the URL is the endpoint, a single '?', and the joined pairs, e.g. for "en" it starts
            // api?pageLang=en.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("pageLang", languageCode));
            }};
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s",
                    api,
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_domestic_helper_code");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A true return means the handler took over the error, so the failure callback
                    // is skipped and the error is not reported twice.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);

            // The app token is attached before get() sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }

        @Override
        public void cancel() {
        }
    }
}

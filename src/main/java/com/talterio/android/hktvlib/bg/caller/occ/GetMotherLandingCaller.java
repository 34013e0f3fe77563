/*
 * Loads the mother and baby landing page data from the OCC API, with the current language as the
 * only parameter. It stores the response text in the bundle under "get-mothernbaby-landing". fetch
 * makes a new Caller and runs it directly when the OCC token is ready; otherwise it hands the
 * Caller to TokenUtils as a waiting task. run builds the URL, attaches the app token and sends a
 * GET; the listener then calls successCallback or failureCallback.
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

public class GetMotherLandingCaller extends HKTVCaller {

    public GetMotherLandingCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        // One Caller per fetch keeps each request and its cancellation separate.
        Caller fetchTaskCaller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            fetchTaskCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(fetchTaskCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Remains null while the Caller waits for the token, since only run assigns it.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            // The language code is read when run executes, not when fetch is called, so a queued
            // task uses the language current at send time.
            String params = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MOTHERNBABY_LANDING), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            }));
            LogUtils.d(TAG, params);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Errors go to failureCallback only when the OCC exception handler returns
                    // false for this Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response is stored first so success listeners can read it from the
                    // bundle.
                    addResponseToBundle(entity.getString(), "get-mothernbaby-landing");
                    successCallback();
                }
            }, false);

            if (mRequest != null) {
                mRequest.addOCCAPIAppToken();
                mRequest.get(params);
            }
        }

        @Override
        public void cancel() {
            // With no request yet created, cancel has no effect.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}

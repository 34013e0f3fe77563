/*
 * Loads the signed-in user's account details from an OCC endpoint and stores the raw response text
 * in the bundle under "get-user-profile". fetch runs a new Caller at once when the OCC token is
 * ready and otherwise queues it in TokenUtils. The query comes wholly from
 * ParamUtils.getUserDetailsParams with the current language code. Failures go to
 * OCCExceptionHandler first and reach failureCallback only when it does not handle them.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetUserProfileCaller extends HKTVCaller {
    public GetUserProfileCaller(Bundle configBundle) {
        super(configBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Takes no arguments; each call makes a new Caller, and no reference to it is kept here.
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
         * Null until run() starts the request; cancel() before that has no effect.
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
            // Uses getNewOccAPI for the base path, and reads the language at run time, so a queued
            // call uses the language current when it is sent.
            String apiUrl = String.format("%s?%s",
                HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT),
                OCCUtils.convertToQueryString(ParamUtils.getUserDetailsParams(LanguageCodeUtils.getOCCLangCode()))
            );

            LogUtils.d(TAG, apiUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-user-profile");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A false return from the handler means it did not deal with the error, so the
                    // exception is passed to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            // The token must be attached before get() sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(apiUrl);
        }
    }
}

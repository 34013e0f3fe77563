/*
 * Registers a guest account tied to a social sign-in by POSTing an email, a platform and a token,
 * plus the current OCC language code, to the OCC endpoint. fetch runs a Caller at once when the
 * OCC token is ready, or queues it with TokenUtils otherwise. ParamUtils builds the form pairs
 * from these four values. The response string is saved under "register_guest_sns_account" and then
 * successCallback runs. Errors are offered to OCCExceptionHandler first and reach failureCallback
 * only when it leaves them unhandled.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterGuestSnsAccountCaller extends HKTVCaller {

    public RegisterGuestSnsAccountCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String email, String platform, String token) {
        Caller caller = new Caller(email, platform, token);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        /**
         * Final fields captured at fetch time, so a queued Caller later posts the same values it
         * was given.
         */
        private final String mEmail;
        private final String mPlatform;
        private final String mToken;

        private Caller(String email, String platform, String token) {
            mEmail = email;
            mPlatform = platform;
            mToken = token;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REGISTER_GUEST_SNS_ACCOUNT);
            // The language code is read when run executes, not when fetch was called, so a
            // deferred task uses the language current at that moment.
            List<NameValuePair> params = ParamUtils.getRegisterGuestSnsAccountParams(mEmail, mPlatform, mToken, LanguageCodeUtils.getOCCLangCode());
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A false return means the handler did not take the error, so it is passed on
                    // to the failure callback.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)){
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "register_guest_sns_account");
                    successCallback();
                }
            }, false);

            // The app token must be attached before post() sends the body.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, params);
        }
    }
}

/*
 * Sets a new wallet passcode through the forget-passcode endpoint once the OCC token is ready.
 * call wraps the passcode in a Caller that runs at once or is queued on TokenUtils. run reads the
 * wallet reference from preferences, adds the language to the query, posts with the app token, and
 * sends the reply to the bundle under "forget-passcode" or to the failure callback.
 */
package com.talterio.android.hktvlib.bg.caller.wallet;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPasscodeCaller extends BaseWalletCaller {
    public ForgetPasscodeCaller(Bundle bundle) {
        super(bundle);
    }

    public void call(String passcode) {
        final Caller mCaller = new Caller(passcode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mPasscode;

        /**
         * Holds the new passcode until run, which may execute later from the token queue.
         */
        public Caller(String passcode) {
            mPasscode = passcode;
        }

        @Override
        public void cancel() {
            // Null before run, so cancelling a queued Caller does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_FORGET_PASSCODE).buildUpon();
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The wallet reference is read from HKTVLibPreference at run time; without a
                // stored "KEY_WALLET_ID" it is an empty string.
                add(new BasicNameValuePair("walletRef", HKTVLibPreference.get("KEY_WALLET_ID", "")));
                // The single argument is posted as "newPassword", and no old passcode is sent.
                add(new BasicNameValuePair("newPassword", mPasscode));
            }};

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    try {
                        // An exception thrown here is caught below and sent to failureCallback
                        // without consulting the OCC handler.
                        checkWalletStatusError(ex);

                        // If the handler returns false, the request's own exception is reported.
                        if (!OCCExceptionHandler.handleOCCHttpException(ex, Caller.this, true)) {
                            failureCallback(ex.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "forget-passcode");
                    successCallback();
                }
            }, false);

            // The app token must be in place before post sends the request.
            mRequest.addOCCAPIAppToken();

            mRequest.post(uriBuilder.build().toString(), params);
        }
    }
}

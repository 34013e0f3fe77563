/*
 * Posts a change to a wallet's biometric-authentication setting once the OCC token is ready. call
 * wraps the flag and the wallet reference in a Caller that runs at once or waits in the token
 * queue. run adds the language code to the URL, posts the two form values with the app token
 * attached, and routes the reply to the bundle or to the failure callback.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BioAuthSettingsChangedCaller extends BaseWalletCaller {
    public BioAuthSettingsChangedCaller(Bundle bundle) {
        super(bundle);
    }

    public void call(boolean enabled, String walletRef) {
        final Caller mCaller = new Caller(enabled, walletRef);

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

        private boolean mEnabled;
        private String mWalletRef;

        /**
         * Holds the arguments until run, which may execute later from the token queue.
         */
        public Caller(boolean enabled, String walletRef) {
            mEnabled = enabled;
            mWalletRef = walletRef;
        }

        @Override
        public void cancel() {
            // mRequest is set only inside run, so cancel before run has no effect.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_BIO_AUTH_SETTINGS_CHANGED).buildUpon();
            // Only the language goes into the query string; the other values travel in the posted
            // list.
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The list is filled in the initializer block of an anonymous ArrayList subclass.
                // String.valueOf turns the flag into the text "true" or "false".
                add(new BasicNameValuePair("enabled", String.valueOf(mEnabled)));
                add(new BasicNameValuePair("walletRef", mWalletRef));
            }};

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    try {
                        // This runs first inside the try, so any exception it throws skips the OCC
                        // handler and goes straight to failureCallback.
                        checkWalletStatusError(ex);

                        // When the handler returns false it has not dealt with the error, so the
                        // request's own exception is reported.
                        if (!OCCExceptionHandler.handleOCCHttpException(ex, Caller.this, true)) {
                            failureCallback(ex.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "bio-auth-settings-changed");
                    successCallback();
                }

            }, false);

            // The token is attached before post, which is where the request is actually sent.
            mRequest.addOCCAPIAppToken();

            mRequest.post(uriBuilder.build().toString(), params);
        }
    }
}

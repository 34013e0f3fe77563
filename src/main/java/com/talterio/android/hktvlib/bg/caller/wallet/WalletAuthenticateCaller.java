/*
 * Checks a wallet passcode against the wallet service with an OCC POST and stores the raw reply in
 * the caller's bundle. call() reads the stored wallet id and builds an inner Caller with it and
 * the passcode. It then runs the Caller now or queues it with TokenUtils until the OCC token is
 * ready. The Caller puts lang in the URL and sends the passcode and wallet id as POST parameters,
 * with the app token attached. Errors go through the wallet status check and the OCC exception
 * handler; success stores the body and signals the base class.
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

public class WalletAuthenticateCaller extends BaseWalletCaller {

    public WalletAuthenticateCaller(Bundle bundle) {
        super(bundle);
    }

    public void call(String passcode) {

        // The wallet id is read here, when call() runs, rather than in run(), so a Caller queued
        // behind the token still sends the id that was stored at call time; an empty string is
        // used if none is stored.
        Caller caller = new Caller(passcode, HKTVLibPreference.get("KEY_WALLET_ID", ""));

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }


    /**
     * Runnable for the token queue and cancellable for the exception handler; cancel() does
     * nothing until run() has created the request.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mPasscode;
        private String mWalletId;

        public Caller(String passcode, String wallet_id) {
            mPasscode = passcode;
            mWalletId = wallet_id;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_WALLET_AUTHENTICATE).buildUpon();
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());

            // Both values travel in the POST parameters, so the passcode never appears in the URL.
            List<NameValuePair> requestList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("pwd", mPasscode));
                add(new BasicNameValuePair("walletRef", mWalletId));
            }};

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity result) {
                    // Anything thrown by the status check or the handler is caught and reported
                    // through failureCallback.
                    try {
                        checkWalletStatusError(result);

                        // Only when the handler returns false is the response's own exception
                        // reported as the failure.
                        if (!OCCExceptionHandler.handleOCCHttpException(result, Caller.this, true)) {
                            failureCallback(result.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    // The key string is passed as written, so renaming it changes where the reply
                    // is stored in the bundle.
                    addResponseToBundle(result.getString(), "wallet-authenticate");
                    successCallback();
                }
            }, false);

            // The token is attached before post(), which sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.post(uriBuilder.build().toString(), requestList);
        }
    }
}

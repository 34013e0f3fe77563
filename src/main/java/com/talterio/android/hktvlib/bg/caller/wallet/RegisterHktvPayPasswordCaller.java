/*
 * Registers a wallet payment passcode for this device with an OCC POST and stores the raw reply in
 * the caller's bundle. call() captures the passcode, device model and install id in an inner
 * Caller, then runs it now or queues it with TokenUtils until the OCC token is ready. The Caller
 * puts lang in the URL through Uri.Builder and sends the three captured values as POST parameters,
 * with the app token attached. Errors pass through the wallet status check and the OCC exception
 * handler before failure is reported; success stores the body and signals the base class.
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

public class RegisterHktvPayPasswordCaller extends BaseWalletCaller {

    public RegisterHktvPayPasswordCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Unlike the other wallet callers, no wallet id is sent; the request carries only the
     * passcode, device model and install id.
     */
    public void call(String passcode, String deviceModel, String installId) {

        Caller caller = new Caller(passcode, deviceModel, installId);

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
     * Cancellation only reaches a request that run() has already created; cancelling a Caller
     * still queued behind the token has no effect.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mPasscode;
        private String mDeviceModel;
        private String mInstallId;

        public Caller(String passcode, String model, String installId) {
            mPasscode = passcode;
            mDeviceModel = model;
            mInstallId = installId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_REGISTER_HKTVPAY_PASSWORD).buildUpon();
            // appendQueryParameter encodes the value, so the language code cannot break the URL.
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());

            // The passcode goes in the POST parameters, not the URL.
            List<NameValuePair> requestList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("pwd", mPasscode));
                add(new BasicNameValuePair("deviceModel", mDeviceModel));
                add(new BasicNameValuePair("installId", mInstallId));
            }};

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity result) {
                    // A throw from the status check or the handler skips the rest and is reported
                    // through failureCallback.
                    try {
                        checkWalletStatusError(result);

                        // The handler receives this Caller; a false return reports the response's
                        // own exception.
                        if (!OCCExceptionHandler.handleOCCHttpException(result, Caller.this, true)) {
                            failureCallback(result.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    addResponseToBundle(result.getString(), "register-hktvpay-password");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            // The token is attached first because post() sends the request.
            mRequest.post(uriBuilder.build().toString(), requestList);
        }
    }
}

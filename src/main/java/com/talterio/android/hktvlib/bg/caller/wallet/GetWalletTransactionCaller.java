/*
 * Looks up wallet transaction data for a scanned code string with an OCC GET request and stores
 * the raw reply in the caller's bundle. fetch() wraps the hash in an inner Caller, then runs it at
 * once or queues it with TokenUtils until the OCC token is ready. The Caller puts lang, the stored
 * wallet id and the hash into the query string, logs the URL, attaches the app token and sends the
 * request. Errors go through the wallet status check and the OCC exception handler; success stores
 * the body and signals the base class.
 */
package com.talterio.android.hktvlib.bg.caller.wallet;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetWalletTransactionCaller extends BaseWalletCaller {

    public GetWalletTransactionCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The hash is fixed when the Caller is built, but language and wallet id are read only when
     * run() executes, which may be later if the token is not ready.
     */
    public void fetch(String hash) {

        Caller caller = new Caller(hash);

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


    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Sent as the qrCodeData query parameter.
         */
        private String mHash;

        public Caller(String hash) {
            mHash = hash;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String uri = String.format("%s?%s", HKTVLibHostConfig.WALLET_GET_TRANSACTION_DATA, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // An empty string is sent if no wallet id has been stored under KEY_WALLET_ID.
                add(new BasicNameValuePair("walletRef", HKTVLibPreference.get("KEY_WALLET_ID", "")));
                add(new BasicNameValuePair("qrCodeData", mHash));

            }}));

            // The logged URI includes the wallet id and the code data in its query string.
            LogUtils.d(TAG, uri);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity result) {

                    try {
                        checkWalletStatusError(result);

                        // The handler receives this Caller; a false return means the response's
                        // own exception is reported as the failure.
                        if (!OCCExceptionHandler.handleOCCHttpException(result, Caller.this, true)) {
                            failureCallback(result.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    addResponseToBundle(result.getString(), "get-transaction-data");
                    successCallback();
                }
            }, false);

            // The token must be attached before get(), since get() sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(uri);
        }
    }

}

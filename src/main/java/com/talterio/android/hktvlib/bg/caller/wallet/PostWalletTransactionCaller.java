/*
 * Creates a wallet payment transaction with an OCC POST and stores the raw reply in the caller's
 * bundle. fetch() records whether biometric authentication triggered the call, then builds an
 * inner Caller from the passcode, terminal, flow type, optional transaction code and encrypted
 * payload. It runs the Caller now or queues it with TokenUtils until the OCC token is ready. The
 * Caller puts lang in the URL and everything else in a form-encoded body, attaches the app token
 * and posts. Errors go through the wallet status check and the OCC exception handler; success
 * stores the body and signals the base class.
 */
package com.talterio.android.hktvlib.bg.caller.wallet;

import android.os.Bundle;
import android.text.TextUtils;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostWalletTransactionCaller extends BaseWalletCaller {

    /**
     * Stored on the outer object, not the Caller, so it holds the value from the most recent
     * fetch(), even while an earlier request is still pending or queued.
     */
    private boolean bioAuthTrigger = false;

    public PostWalletTransactionCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch(String passcode, long terminalId, String transactionType,
                      String transactionCode, String encryptedString, String encryptionPk, boolean isBioAuthTrigger) {

        // Set before the Caller is built or queued, so getIsBioAuth() already reflects this call
        // before any response arrives.
        bioAuthTrigger = isBioAuthTrigger;
        Caller caller = new Caller(passcode, terminalId, transactionType, transactionCode
                , encryptedString, encryptionPk);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Lets response handling tell a biometric-triggered transaction from a passcode-entered one;
     * it is false until fetch() is first called.
     */
    public boolean getIsBioAuth() {
        return bioAuthTrigger;
    }

    @Override
    protected boolean addReplace() {
        return true;
    }


    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mPasscode;
        private long mTerminalId;
        /**
         * Filled from fetch()'s transactionType argument and sent under the name flowType.
         */
        private String mFlowType;
        private String mTransactionCode;
        private String mEncryptedData;
        private String mEncryptionPk;

        public Caller(String passcode, long terminalId, String transactionType,
                      String transactionCode, String encryptedString, String encryptionPk) {
            mPasscode = passcode;
            mTerminalId = terminalId;
            mFlowType = transactionType;
            mTransactionCode = transactionCode;
            mEncryptedData = encryptedString;
            mEncryptionPk = encryptionPk;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String uri = HKTVLibHostConfig.WALLET_CREATE_TRANSACTION;

            List<NameValuePair> langList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            // Everything except lang goes into the form body; the wallet id is read at run time
            // and defaults to an empty string.
            List<NameValuePair> requestList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("walletRef", HKTVLibPreference.get("KEY_WALLET_ID", "")));
                add(new BasicNameValuePair("pwd", mPasscode));
                add(new BasicNameValuePair("flowType", mFlowType));
                // The long is sent in decimal form, e.g. terminal 10234 becomes the value 10234.
                add(new BasicNameValuePair("terminalId", String.valueOf(mTerminalId)));
                // TextUtils.isEmpty treats null and an empty string alike, so in either case the
                // transactionCode field is left out of the body entirely rather than sent blank.
                if (!TextUtils.isEmpty(mTransactionCode)) {
                    add(new BasicNameValuePair("transactionCode", mTransactionCode));
                }

                add(new BasicNameValuePair("encryptedString", mEncryptedData));
                add(new BasicNameValuePair("encryptionPk", mEncryptionPk));
            }};

            // Only lang is placed in the URL, e.g. create-transaction endpoint?lang=en; the
            // passcode and payload stay out of the logged URI below.
            uri = String.format("%s?%s", uri, OCCUtils.convertToQueryString(langList));

            LogUtils.d(TAG, uri);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity result) {

                    try {
                        checkWalletStatusError(result);

                        // This Caller is handed to the handler; when the handler returns false,
                        // the response's exception is reported as the failure.
                        if (!OCCExceptionHandler.handleOCCHttpException(result, Caller.this, true)) {
                            failureCallback(result.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    addResponseToBundle(result.getString(), "create-transaction");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            // The explicit form-encoded UTF-8 content type matches the name/value list passed as
            // the body.
            mRequest.post(uri, requestList, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }

}

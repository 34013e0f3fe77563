/*
 * Fetches the transaction-passcode deny list from the wallet service with an OCC GET request and
 * stores the raw reply in the caller's bundle. call() builds an inner Caller and either runs it at
 * once, if the OCC token is ready, or queues it with TokenUtils to run later. The Caller builds a
 * URL whose only query parameter is lang, attaches the app token and sends the request. Its
 * listener sends errors through the wallet status check and the OCC exception handler before it
 * reports failure.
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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetTransPasscodeDenyListCaller extends BaseWalletCaller {

    public GetTransPasscodeDenyListCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * When the token is ready the request starts on the calling thread; otherwise nothing is sent
     * until TokenUtils runs the queued Caller.
     */
    public void call() {

        Caller caller = new Caller();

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
     * Runnable so it can be queued behind the token, and cancellable so the exception handler can
     * be handed it; before run() sets mRequest, cancel() does nothing.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Example: if getOCCLangCode() returned en, the URI is the deny-list endpoint followed
            // by ?lang=en.
            String uri = String.format("%s?%s", HKTVLibHostConfig.WALLET_GET_TRANS_PASSCODE_DENY_LIST, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity result) {

                    // If checkWalletStatusError or the handler throws, the remaining steps are
                    // skipped and that exception goes to failureCallback instead.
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
                    addResponseToBundle(result.getString(), "get-trans-passcode-deny-list");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(uri);
        }
    }
}

/*
 * Fetches the list of devices authorized for the stored wallet with a GET request once the OCC
 * token is ready. fetch makes a fresh Caller that runs at once or waits in the TokenUtils queue.
 * run puts the language and the wallet reference into the query string, sends the request with the
 * app token, and passes the reply to the bundle or to the failure callback.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAuthorizedDevicesCaller extends BaseWalletCaller {
    public GetAuthorizedDevicesCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch() {
        final Caller mCaller = new Caller();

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

        @Override
        public void cancel() {
            // mRequest is set only in run, so cancel before then has no effect.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Both values go into the query string because a GET carries no posted list here.
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The wallet reference is read from HKTVLibPreference when run executes; with no
                // stored "KEY_WALLET_ID" an empty string is used.
                add(new BasicNameValuePair("walletRef", HKTVLibPreference.get("KEY_WALLET_ID", "")));
            }};
            // Joins the base URL and the query string from OCCUtils with "?", keeping lang before
            // walletRef in the list order.
            final String url = String.format("%s?%s", HKTVLibHostConfig.WALLET_GET_AUTHORIZED_DEVICE_LIST, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    try {
                        // An exception from this check is caught below and reported through
                        // failureCallback, skipping the OCC handler.
                        checkWalletStatusError(ex);

                        // A false result means the handler did not take the error, so the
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
                    // The response body is handed to addResponseToBundle under the key
                    // "get-authorzied-devices", spelled exactly as it appears.
                    addResponseToBundle(entity.getString(), "get-authorzied-devices");
                    successCallback();
                }

            }, false);

            mRequest.addOCCAPIAppToken();

            // Sent only after the app token has been added on the line above.
            mRequest.get(url);
        }
    }
}

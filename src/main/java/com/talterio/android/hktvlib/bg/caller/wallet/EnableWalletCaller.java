/*
 * Enables the wallet by posting a passcode, device model and install ID once the OCC token is
 * ready. call wraps all three in a Caller that runs at once or waits in the TokenUtils queue. run
 * adds the language to the query, posts the form values with the app token, and passes the reply
 * to the bundle under "enable-wallet" or to the failure callback.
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

public class EnableWalletCaller extends BaseWalletCaller {
    public EnableWalletCaller(Bundle bundle) {
        super(bundle);
    }

    public void call(String passcode, String deviceModel, String installId) {
        final Caller mCaller = new Caller(passcode, deviceModel, installId);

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
        private String mDeviceModel;
        private String mInstallId;

        /**
         * All three values come from the caller and are held until run, which may execute later
         * from the token queue.
         */
        public Caller(String passcode, String deviceModel, String installId) {
            mPasscode = passcode;
            mDeviceModel = deviceModel;
            mInstallId = installId;
        }

        @Override
        public void cancel() {
            // mRequest exists only after run, so cancelling a queued Caller is a no-op.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_ENABLE_WALLET).buildUpon();
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The passcode is posted under the field name "pwd".
                add(new BasicNameValuePair("pwd", mPasscode));
                add(new BasicNameValuePair("deviceModel", mDeviceModel));
                add(new BasicNameValuePair("installId", mInstallId));
            }};

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    try {
                        // Runs inside the try, so any exception it throws is reported through
                        // failureCallback and the OCC handler is skipped.
                        checkWalletStatusError(ex);

                        // When the handler returns false, the error was not handled there, and the
                        // request's exception is reported.
                        if (!OCCExceptionHandler.handleOCCHttpException(ex, Caller.this, true)) {
                            failureCallback(ex.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "enable-wallet");
                    successCallback();
                }

            }, false);

            // The token is attached before post, because post is what sends the request.
            mRequest.addOCCAPIAppToken();

            mRequest.post(uriBuilder.build().toString(), params);
        }
    }
}

/*
 * Checks whether the account qualifies for the wallet by posting the install ID and device model
 * once the OCC token is ready. call wraps the install ID in a Caller that runs at once or is
 * queued on TokenUtils. run builds the URL with the language, logs it, posts with the app token,
 * and passes the reply to the bundle under "account-qualification" or to the failure callback.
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
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckAccountQualificationCaller extends BaseWalletCaller {
    public CheckAccountQualificationCaller(Bundle bundle) {
        super(bundle);
    }

    public void call(String installId) {
        final Caller mCaller = new Caller(installId);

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
        private String mInstallId;

        /**
         * The install ID is fixed when call is made, even if run happens later from the token
         * queue.
         */
        public Caller(String installId) {
            mInstallId = installId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                // Without this check, cancel on a Caller that has not yet run would dereference
                // null.
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_CHECK_ACCOUNT_QUALIFICATION).buildUpon();
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("installId", mInstallId));
                // The device model is read from CommonUtils when run executes, not when call is
                // made.
                add(new BasicNameValuePair("deviceModel", CommonUtils.getDeviceModel()));
            }};

            // Logs the URL, including the lang parameter, together with the install ID before the
            // request is built.
            LogUtils.d(TAG, "url:" + uriBuilder.toString() + "|installId:" + mInstallId);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    try {
                        // An exception thrown here is caught below and reported through
                        // failureCallback, bypassing the OCC handler.
                        checkWalletStatusError(ex);

                        // A false result means the handler left the error alone, so the request's
                        // own exception is passed on.
                        if (!OCCExceptionHandler.handleOCCHttpException(ex, Caller.this, true)) {
                            failureCallback(ex.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "account-qualification");
                    successCallback();
                }

            }, false);

            mRequest.addOCCAPIAppToken();

            // Posts to the builder's string form; the query string carries only lang.
            mRequest.post(uriBuilder.toString(), params);
        }
    }
}

/*
 * Changes the wallet transaction passcode by posting the old and new passcodes once the OCC token
 * is ready. call wraps both values in a Caller that runs at once or is queued on TokenUtils. run
 * reads the wallet reference from stored preferences, adds the language to the query and posts
 * with the app token. It sends the reply to the bundle under "change-trans-passcode" or to the
 * failure callback.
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

public class ChangeTransPasscodeCaller extends BaseWalletCaller {
    public ChangeTransPasscodeCaller(Bundle bundle) {
        super(bundle);
    }

    public void call(String oldPassword, String newPassword) {
        final Caller mCaller = new Caller(oldPassword, newPassword);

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
        private String mOldPassword;
        private String mNewPassword;

        /**
         * Keeps both passcodes until run, which may execute later from the token queue.
         */
        public Caller(String oldPassword, String newPassword) {
            mOldPassword = oldPassword;
            mNewPassword = newPassword;
        }

        @Override
        public void cancel() {
            // Null until run has created the request, so cancelling a Caller that is still queued
            // does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_CHANGE_TRANS_PASSCODE).buildUpon();
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The wallet reference is read from HKTVLibPreference at run time, not passed in
                // by the caller. With no stored "KEY_WALLET_ID", an empty string is sent.
                add(new BasicNameValuePair("walletRef", HKTVLibPreference.get("KEY_WALLET_ID", "")));
                add(new BasicNameValuePair("oldPassword", mOldPassword));
                add(new BasicNameValuePair("newPassword", mNewPassword));
            }};

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    try {
                        // This is checked before the OCC handler and inside the try, so an
                        // exception it throws reaches failureCallback and the handler is never
                        // consulted.
                        checkWalletStatusError(ex);

                        // If the handler returns false, the request's own exception is reported
                        // instead.
                        if (!OCCExceptionHandler.handleOCCHttpException(ex, Caller.this, true)) {
                            failureCallback(ex.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "change-trans-passcode");
                    successCallback();
                }

            }, false);

            // The app token must be added before post, since post issues the request.
            mRequest.addOCCAPIAppToken();

            mRequest.post(uriBuilder.build().toString(), params);
        }
    }
}

/*
 * Asks the wallet service to disable an authorized device with an OCC POST and stores the raw
 * reply in the caller's bundle. fetch() captures the target id in an inner Caller and runs it now
 * or queues it with TokenUtils until the OCC token is ready. The Caller puts only lang in the URL,
 * built with Uri.Builder so the value is encoded. It sends the target id and the stored wallet id
 * as POST parameters. Errors pass through the wallet status check and the OCC exception handler;
 * success stores the body and signals the base class.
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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostDisableAuthorizedDeviceCaller extends BaseWalletCaller {

    public PostDisableAuthorizedDeviceCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * disableTarget is sent as disableTargetID; no check is made on it, so a null or empty value
     * is passed to the request as given.
     */
    public void fetch(String disableTarget) {

        Caller caller = new Caller(disableTarget);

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
        private String mDisableTarget;

        public Caller(String disableTarget) {
            this.mDisableTarget = disableTarget;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.WALLET_POST_DISABLE_AUTHORIZED_DEVICE).buildUpon();
            // Example: a lang code of en turns the endpoint into endpoint?lang=en.
            uriBuilder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());

            // These pairs travel in the POST parameters rather than the URL; the wallet id is read
            // here at run time and defaults to an empty string.
            List<NameValuePair> paramList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("disableTargetID", mDisableTarget));
                add(new BasicNameValuePair("walletRef", HKTVLibPreference.get("KEY_WALLET_ID", "")));

            }};

            // Only the URL is logged, so the target id and wallet id are not written to the log.
            LogUtils.d(TAG, uriBuilder.build().toString());

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity result) {

                    // Anything thrown by the status check or the handler is caught and reported
                    // through failureCallback.
                    try {
                        checkWalletStatusError(result);

                        if (!OCCExceptionHandler.handleOCCHttpException(result, Caller.this, true)) {
                            failureCallback(result.getException());
                        }
                    } catch (Exception e) {
                        failureCallback(e);
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    // The key string is passed as written, so changing its spelling changes where
                    // the response is stored in the bundle.
                    addResponseToBundle(result.getString(), "post-disable-authorzied-device");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            // Unlike the transaction caller, no content type is given here, so the request's own
            // default is used.
            mRequest.post(uriBuilder.build().toString(), paramList);
        }
    }
}

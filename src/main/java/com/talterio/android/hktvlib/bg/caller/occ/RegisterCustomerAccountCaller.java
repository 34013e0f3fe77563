/*
 * Registers a new customer account by POSTing name, email and password as form pairs to the OCC
 * register endpoint. fetch wraps the three values in a Caller and runs it immediately if the OCC
 * token is ready, or otherwise hands it to TokenUtils to run later. The raw response string lands
 * in the bundle under "register-lucky" before successCallback. Errors go first to
 * OCCExceptionHandler, and failureCallback fires only if it does not handle them. The Caller keeps
 * its request so cancel can abort it.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterCustomerAccountCaller extends HKTVCaller {

    public RegisterCustomerAccountCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String name, String email, String password) {
        // The Caller holds the three inputs, so a queued run posts exactly the values given here.
        Caller caller = new Caller(name, email, password);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null until run creates the request, which is why cancel checks it first.
         */
        private OCCHttpRequest mRequest;
        private String mName;
        private String mEmail;
        private String mPassword;

        public Caller(String name, String email, String password) {
            mName = name;
            mEmail = email;
            mPassword = password;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REGISTER_CUSTOMER_ACCOUNT);
            // No query string: the three fields travel in the POST body, in the order name, email,
            // password.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("name", mName));
                add(new BasicNameValuePair("email", mEmail));
                add(new BasicNameValuePair("password", mPassword));
            }};

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "register-lucky");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // When the handler returns true it has dealt with the error itself, and the
                    // failure callback is not called.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);

            // The app token header goes on before post() issues the request.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, params);
        }
    }

}

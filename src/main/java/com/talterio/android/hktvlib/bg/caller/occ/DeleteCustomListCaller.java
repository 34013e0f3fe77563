/*
 * Deletes one custom list, named by its code, with a POST to the OCC delete-custom-list endpoint.
 * fetch wraps the work in a Caller and runs it at once when the OCC token is ready; otherwise it
 * queues a Runnable that runs the Caller later. The response body is stored in the bundle under
 * "delete-custom-list" before success is signalled. An empty endpoint URL or any HTTP error
 * signals failure.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteCustomListCaller extends HKTVCaller {

    public DeleteCustomListCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * The list code is sent as the only form parameter and is fixed when the Caller is built.
         */
        private final String mCustListCode;
        private OCCHttpRequest mHttpRequest;

        private Caller(String custListCode) {
            mCustListCode = custListCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_DELETE_CUSTOM_LIST);
            // When the endpoint resolves to an empty URL, failure is reported with a new
            // IllegalAccessException and no request is sent.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("customListCode", mCustListCode));
            }};

            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Errors go straight to the failure callback; unlike the follow and profile
                    // callers, no OCCExceptionHandler is consulted.
                    failureCallback(response.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "delete-custom-list");
                    successCallback();
                }
            }, false);
            // The app token is attached before post is called, so the POST goes out with it.
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(url, params);
        }
    }

    public void fetch(String custListCode) {
        final Caller caller = new Caller(custListCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued Runnable only forwards to caller.run, so the same Caller and its request
            // field are used once the token is ready.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }
}

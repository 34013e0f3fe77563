/*
 * Reads the saving-area status from the OCC check-saving-area-status endpoint with a GET that
 * carries no body. fetch runs the Caller at once when the OCC token is ready; otherwise it
 * registers a forwarding Runnable with TokenUtils. An empty endpoint URL stops the call with
 * IllegalAccessException before any request is made. Success stores the response text in the
 * bundle and calls successCallback, and every network exception goes straight to failureCallback
 * without an OCC exception handler.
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
import java.util.List;

import org.apache.http.NameValuePair;

public class CheckSaveAreaStatusCaller extends HKTVCaller {

    public CheckSaveAreaStatusCaller(Bundle eventBundle) {
        super(eventBundle);
    }

    @Override
    protected boolean addReplace() {
        // Returns false, while the other callers in this package return true.
        return false;
    }

    public void fetch() {
        final Caller caller = new Caller();

        TokenUtils tokenUtils = TokenUtils.getInstance();

        if (tokenUtils.isOCCTokenReady()) {
            caller.run();
        } else {
            // Wraps the final caller so that the task given to TokenUtils only calls its run.
            tokenUtils.addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mHttpRequest;

        @Override
        public void cancel() {
            if ( mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_CHECK_SAVING_AREA_STATUS);

            // TextUtils.isEmpty treats null the same as "", and both fail the call here.
            if ( TextUtils.isEmpty(url) ) {
                CheckSaveAreaStatusCaller.this.failureCallback(new IllegalAccessException());
                return;
            }

            final List<NameValuePair> params = new ArrayList<NameValuePair>() {};

            LogUtils.v(TAG, "url: " + url);

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    CheckSaveAreaStatusCaller.this.failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // Stored under the key "check-savking-area-status", which any reader of the
                    // bundle must match exactly as spelled.
                    addResponseToBundle(responseNetworkEntity.getString(), "check-savking-area-status");
                    CheckSaveAreaStatusCaller.this.successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // The app token is added by addOCCAPIAppToken in the chained expression above before
            // this GET goes out.
            mHttpRequest.get(url);
        }
    }
}

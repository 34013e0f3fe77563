/*
 * Asks an OCC endpoint for the saving-area status and stores the raw response string in this
 * caller's bundle under mBundleTag. fetch() builds one Caller and runs it at once if the OCC token
 * is ready; otherwise it hands the Caller to TokenUtils to run once the token arrives. Caller
 * makes the POST, sends failures to failureCallback, and keeps the request so cancel() can stop
 * it.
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

public class CheckSavingAreaStatusCaller extends HKTVCaller{

    private String mBundleTag = "check-savking-area-status";

    public CheckSavingAreaStatusCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch() {
        Caller caller = new Caller();
        // Running directly versus queueing keeps the request from going out before the app token
        // that addOCCAPIAppToken attaches is available.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * cancel() does nothing until run() has created mHttpRequest, so cancelling a Caller still
     * waiting on the token leaves it to run later.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mHttpRequest;

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {

            String occAPI = HKTVLibHostConfig.getOccAPI("check_save_area_status");
            // When no endpoint is configured for this key, the caller fails at once with an
            // IllegalAccessException and no request is made.
            if (TextUtils.isEmpty(occAPI)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>() {};

            LogUtils.v(TAG, "url: " + occAPI);

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response is stored before successCallback so code reacting to success
                    // can already read it from the bundle.
                    addResponseToBundle(entity.getString(), mBundleTag);
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            // mHttpRequest is assigned before the token is added and before post, so cancel() can
            // reach the request while it is in flight.
            mHttpRequest.post(occAPI, params);
        }
    }
}

/*
 * Calls the OCC add-saving-area-to-cart endpoint with a POST that carries no form fields, and
 * stores the reply under "add-saving-area-to-cart". fetch takes no arguments. It runs the Caller
 * at once when the OCC token is ready, or queues a wrapper Runnable with TokenUtils. Errors go
 * straight to failureCallback, and an empty URL fails before any request is made.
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

public class AddSavingAreaToCartCaller extends HKTVCaller {

    public AddSavingAreaToCartCaller(Bundle outState) {
        super(outState);
    }

    /**
     * There is no input to capture, so the Caller is built with no state beyond its request.
     */
    public void fetch() {
        final Caller caller = new Caller();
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

    /**
     * Its only state is the in-flight request, kept so cancel can abort it.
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
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_SAVING_AREA_TO_CART);

            // A null or empty URL ends the call with an IllegalAccessException through
            // failureCallback.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // The list stays empty, so the request is posted with an empty form body.
            List<NameValuePair> postBody = new ArrayList<NameValuePair>() {{

            }};

            LogUtils.v(TAG, "url: " + url);

            // The app token is attached after the request is built and before post, as in the
            // other OCC callers.
            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "add-saving-area-to-cart");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    failureCallback(response.getException());
                }
            }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(url, postBody);
        }
    }

    @Override
    protected boolean addReplace() {
        return false;
    }
}

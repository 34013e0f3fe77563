/*
 * Reads the cart status from the OCC check-cart-status endpoint with a GET that carries no body.
 * fetch runs the Caller straight away when the OCC token is ready; otherwise it gives TokenUtils a
 * wrapping Runnable that calls it later. An empty endpoint URL fails at once with
 * IllegalAccessException and sends no request. A successful response is stored in the bundle under
 * "check-cart-status" before successCallback. Unlike the POST callers that use the OCC exception
 * handler, every network exception here goes straight to failureCallback.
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

public class CheckCartStatusCaller extends HKTVCaller {

    public CheckCartStatusCaller(Bundle eventBundle) {
        super(eventBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        final Caller caller = new Caller();

        TokenUtils tokenUtils = TokenUtils.getInstance();

        if (tokenUtils.isOCCTokenReady()) {
            caller.run();
        } else {
            // The anonymous Runnable only forwards to caller.run; caller is declared final so it
            // can be captured here.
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
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_CHECK_CART_STATUS);

            // Guard on the configured endpoint: TextUtils.isEmpty is true for both null and "",
            // and either ends the call through failureCallback.
            if ( TextUtils.isEmpty(url) ) {
                CheckCartStatusCaller.this.failureCallback(new IllegalAccessException());
                return;
            }

            final List<NameValuePair> params = new ArrayList<NameValuePair>() {};

            LogUtils.v(TAG, "url: " + url);

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // No OCC exception handler is consulted, so every error reaches
                    // failureCallback.
                    CheckCartStatusCaller.this.failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "check-cart-status");
                    CheckCartStatusCaller.this.successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // A GET with no query string; the token was attached by addOCCAPIAppToken in the
            // chained call above.
            mHttpRequest.get(url);
        }
    }
}

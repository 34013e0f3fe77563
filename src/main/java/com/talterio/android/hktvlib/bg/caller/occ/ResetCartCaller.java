/*
 * Asks the OCC service to reset the cart with a POST that carries no form fields, and stores the
 * reply in the bundle under "add-reset-cart". fetch creates a Caller and runs it immediately if
 * the OCC token is ready, otherwise it hands it to TokenUtils to wait. Errors go through the OCC
 * exception handler before they count as a failure.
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

public class ResetCartCaller extends HKTVCaller {

    /**
     * The Caller holds no input state; its only field is the request, kept so cancel can reach it.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The URL is built with getNewOccAPI rather than the getOccAPI builder used by several
            // sibling callers.
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_RESET_CART);

            // The list stays empty, so the request sends only what the app token step adds.
            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "add-reset-cart");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback fires only when the OCC handler returns false for this
                    // response.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false)).addOCCAPIAppToken();

            // The two-argument post is used, so no explicit content type is passed, unlike the
            // form posts in the other callers.
            mRequest.post(url, urlParams);
        }

    }

    public ResetCartCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        final Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }
}

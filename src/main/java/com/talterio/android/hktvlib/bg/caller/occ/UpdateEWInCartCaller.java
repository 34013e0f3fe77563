/*
 * Updates an extended-warranty item linked to a parent product in the shopping cart through the
 * new OCC API. fetch wraps the parent SKU, warranty SKU and action code in a Caller. It runs the
 * Caller at once when TokenUtils reports the OCC token ready, and otherwise adds it to the token
 * waiting list. run posts sku, extendedWarrantySKU and action, plus what ParamUtils adds for user
 * ID and language, with the OCC app token attached. Success stores the response under
 * update-warranty-item-from-cart and calls successCallback. Errors go through OCCExceptionHandler.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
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

/**
 * Update extended warranty from shopping cart.
 */
public class UpdateEWInCartCaller extends HKTVCaller {

    public UpdateEWInCartCaller(Bundle callerBundle) {
        super(callerBundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Update extended warranty item in cart.
     * @param parentSku parent product SKU.
     * @param extendedWarrantySku Extended warranty SKU.
     * @param action The action code.
     */
    public void fetch(String parentSku, String extendedWarrantySku, String action) {
        Caller caller = new Caller(parentSku, extendedWarrantySku, action);

        // Add into waiting list if OCC token is not ready.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * The runnable implementation for update extended warranty in cart.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned in run; cancel checks it for null, so cancelling an unstarted task does
         * nothing.
         */
        private OCCHttpRequest mRequest;

        // The param values.
        private String mParentSku;
        private String mExtendedWarrantySku;
        private String action;

        /**
         * Constructor.
         */
        public Caller(String parentSku, String extendedWarrantySku, String action) {
            // The three values are stored as given and are not checked for null or empty, so they
            // are posted exactly as fetch received them.
            this.mParentSku = parentSku;
            this.mExtendedWarrantySku = extendedWarrantySku;
            this.action = action;
        }

        /**
         * Cancel running task.
         */
        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {

            // Create end point and parameters.
            String endPoint = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_UPDATE_WARRANTY_ITEM_FROM_CART);

            // The parent SKU is sent under sku, the warranty SKU under extendedWarrantySKU, and
            // the action code under action.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("sku", mParentSku));
                    add(new BasicNameValuePair("extendedWarrantySKU", mExtendedWarrantySku));
                    add(new BasicNameValuePair("action", action));
                }
            };

            // lang comes from ParamUtils.addLangParam here, appended after the user-ID step,
            // rather than being added inline from LanguageCodeUtils.
            ParamUtils.addUserIdParam(params);
            ParamUtils.addLangParam(params);

            LogUtils.d(TAG, endPoint);

            // Http request listener.
            HttpRequest.Listener listener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "update-warranty-item-from-cart");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the OCC handler returns false; the handler is
                    // given this Caller as the cancellable task.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        failureCallback(entity.getException());
                }
            };
            mRequest = new OCCHttpRequest(listener, false);
            // Must precede post so the OCC app token goes out with the request.
            mRequest.addOCCAPIAppToken();

            // Posts with the two-argument overload, without an explicit content type.
            mRequest.post(endPoint, params);
        }
    }
}

/*
 * Removes several products from the cart in one POST to the newer OCC endpoint, sending the user
 * id and the product codes as a JSON array string. fetch runs a Caller now when the OCC token is
 * ready, or queues a Runnable that calls it once the token is ready. If the endpoint URL is empty
 * the call fails at once with an IllegalAccessException and no request is made. Success stores the
 * response under "remove-multi-item-from-cart". Unlike most callers here, every error goes
 * straight to failureCallback without OCCExceptionHandler.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class RemoveMultiItemFromCartCaller extends HKTVCaller {

    public RemoveMultiItemFromCartCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * @param productsCode Array containing products code
     */
    public void fetch(ArrayList<String> productsCode) {
        // Declared final so the anonymous Runnable below can capture it.
        final Caller caller = new Caller(productsCode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued task is a wrapper Runnable that delegates to the Caller, so TokenUtils
            // receives a plain Runnable rather than the Caller.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private final ArrayList<String> mProductsCode;
        private OCCHttpRequest mHttpRequest;

        private Caller(ArrayList<String> productsCode) {
            mProductsCode = productsCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_REMOVE_MULTI_CART_ITEM);

            // A null or empty endpoint leaves nothing to call; the failure is reported and run
            // returns before any params are built.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The user id is read from the token package at run time, which a deferred run
                // reaches only after the token is ready.
                String userId = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();

                add(new BasicNameValuePair("user_id", userId));

                // With a null list the skus pair is left out entirely, while an empty list still
                // sends "[]"; for codes A and B the value is ["A","B"].
                if (mProductsCode != null) {
                    JSONArray productsCodeJSONArray = new JSONArray();
                    for (int i = 0; i < mProductsCode.size(); i++) {
                        String productCode = mProductsCode.get(i);
                        productsCodeJSONArray.put(productCode);
                    }
                    add(new BasicNameValuePair("skus", productsCodeJSONArray.toString()));
                }
            }};
            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "remove-multi-item-from-cart");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // There is no OCCExceptionHandler step here, so every error is passed straight
                    // to the failure callback.
                    failureCallback(entity.getException());
                }
            }, false);

            // The app token goes on before post() sends the form.
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(url, params);
        }
    }

}

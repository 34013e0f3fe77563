/*
 * Posts a cart item's SKU and new quantity to the OCC update-item-in-cart endpoint once an OCC
 * token is available. fetch packs the arguments into an inner Caller task and either runs it at
 * once or queues it with TokenUtils until the token is ready. When it runs, the task builds the
 * form parameters, appends the user id, attaches the app token and posts. On success the response
 * body goes into the bundle under "update-item-in-cart" before successCallback fires. On error
 * OCCExceptionHandler gets the first chance, and failureCallback runs only if it declines.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateItemInCartCaller extends HKTVCaller {

    public UpdateItemInCartCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Each call builds its own Caller, so overlapping fetches keep separate SKU, quantity and
     * request state.
     */
    public void fetch(String sku, int quantity) {
        Caller caller = new Caller(sku, quantity);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        // Returns true, whereas the removal-service caller returns false for the same hook.
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        /**
         * Assigned only inside run, so a cancel before the task has run finds null and does
         * nothing.
         */
        private OCCHttpRequest mRequest;

        private String mSku;
        private int mQuantity;

        public Caller(String sku, int quantity) {
            mSku = sku;
            mQuantity = quantity;
        }

        @Override
        public void cancel() {
            if(mRequest != null ){
                mRequest.cancel();
            }

        }

        @Override
        public void run() {

            String finalUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_UPDATE_ITEM_IN_CART);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("sku", mSku));
                // The int quantity is sent as its decimal text, e.g. 3 is posted as "3".
                add(new BasicNameValuePair("quantity", String.valueOf(mQuantity)));
            }};
            // Runs after sku and quantity have been added, so the user id parameter comes last in
            // the list.
            ParamUtils.addUserIdParam(params);
            LogUtils.d(TAG, finalUrl);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Passing this task lets the handler act on the same Caller; failureCallback
                    // runs only when the handler returns false.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)){
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The raw body string is stored before successCallback, so listeners can read
                    // it from the bundle.
                    addResponseToBundle(entity.getString(), "update-item-in-cart");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(finalUrl, params);

        }
    }
}

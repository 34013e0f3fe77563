/*
 * Posts a cart item's SKU and a removal-service flag to the OCC update-removal-service-in-cart
 * endpoint, deferred until an OCC token is ready. fetch wraps both strings in an inner Caller that
 * runs immediately if TokenUtils reports the token ready, and otherwise is queued there as a
 * waiting task. When it runs, the task builds the sku and requireRemovalService parameters,
 * appends the user id, adds the app token and posts. A success stores the body under
 * "update-removal-service-in-cart" and then calls successCallback. An error goes to
 * OCCExceptionHandler first, and failureCallback runs only if the handler does not take it.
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

public class UpdateRemovalServiceInCartCaller extends HKTVCaller {
    /**
     * Log tag for the two debug lines in run: the trigger message and the resolved URL.
     */
    private static final String TAG = "UpdateRemovalServiceInCartCaller";

    public UpdateRemovalServiceInCartCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * status is passed through unchanged as the requireRemovalService value; no conversion or
     * check is made here.
     */
    public void fetch(String sku, String status) {
        Caller caller = new Caller(sku, status);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        // Returns false, unlike the item-quantity caller, which returns true for this hook.
        return false;
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        /**
         * Stays null until run creates the request, so cancel has nothing to stop while the task
         * is still queued.
         */
        private OCCHttpRequest mRequest;

        private String mStatus;
        private String mSku;

        public Caller(String sku, String status) {
            mStatus = status;
            mSku = sku;
        }

        @Override
        public void cancel() {
            if(mRequest != null ){
                mRequest.cancel();
            }

        }

        @Override
        public void run() {

            String finalUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_UPDATE_REMOVAL_SERVICE_IN_CART);
            LogUtils.d(TAG, "caller post method trigger");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("sku", mSku));
                // mStatus is sent as given, so a null status goes straight into the pair without
                // any check.
                add(new BasicNameValuePair("requireRemovalService", mStatus));

            }};
            // The user id is appended after both form pairs, so it is the last parameter posted.
            ParamUtils.addUserIdParam(params);
            LogUtils.d(TAG, finalUrl);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // The handler receives this Caller as its cancellable; only a false return
                    // leads to failureCallback with the entity's exception.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)){
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response text is put into the bundle before successCallback, so it is
                    // already there when success is signalled.
                    addResponseToBundle(entity.getString(), "update-removal-service-in-cart");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            // Posts only after the app token has been added, so the request carries the token.
            mRequest.post(finalUrl, params);

        }
    }
}

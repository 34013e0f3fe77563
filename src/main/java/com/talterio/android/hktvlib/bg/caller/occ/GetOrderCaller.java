/*
 * Loads one order by its id from the OCC get-order endpoint. fetch wraps the id in a Caller, which
 * runs now if the OCC token is ready or is queued in TokenUtils until it is. run adds order_id,
 * the OCC language code and the user id parameter to the query, attaches the OCC app token and
 * sends a GET. Errors are offered first to OCCExceptionHandler, and a successful body is stored
 * under "get-order" before successCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetOrderCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        // Returns false, while the recommendation and page-component callers return true;
        // HKTVCaller decides the effect.
        return false;
    }

    public GetOrderCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch(final String orderId) {
        final Runnable caller = new GetOrderCaller.Caller(orderId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Assigned only in the constructor, so each Caller is bound to one order id.
         */
        private String mOrderId;

        public Caller(String orderId) {
            mOrderId = orderId;
        }

        public void run() {
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_ORDER),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    add(new BasicNameValuePair("order_id", mOrderId));
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                    // Inside the anonymous ArrayList initializer, this is the list
                                    // being built, so the helper appends the user id pair to the
                                    // same query list.
                                    ParamUtils.addUserIdParam(this);
                                }
                            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(
                    new HttpRequest.Listener() {


                        public void onException(ResponseNetworkEntity pEntity) {
                            // failureCallback fires only when OCCExceptionHandler does not take
                            // the exception; the handler gets this Caller so it can act on the
                            // request.
                            if (!OCCExceptionHandler.handleOCCHttpException(pEntity, Caller.this, true)) {
                                failureCallback(pEntity.getException());
                            }
                        }


                        public void onSuccess(ResponseNetworkEntity pEntity) {
                            // The response string is saved under "get-order" before listeners are
                            // told of success.
                            addResponseToBundle(pEntity.getString(), "get-order");
                            successCallback();
                        }
                    }, false);
            // The app token is attached before get, so it is part of the request when it is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }

        public void cancel() {
            // The null check covers a cancel that comes before run has created the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

}

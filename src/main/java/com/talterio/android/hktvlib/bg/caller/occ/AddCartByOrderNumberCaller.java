/*
 * Posts an order number to the OCC add-cart-with-order-number endpoint and stores the raw reply in
 * the caller's bundle under "add-cart-with-order-number". fetch builds one Caller. If TokenUtils
 * reports the OCC token ready, the Caller runs at once; otherwise the Caller is handed to
 * TokenUtils to run later. The Caller keeps its pending request so cancel can abort it. Its
 * listener sends the outcome to successCallback or failureCallback, which come from HKTVCaller.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddCartByOrderNumberCaller extends HKTVCaller {

    public AddCartByOrderNumberCaller(Bundle outState) {
        super(outState);
    }

    /**
     * When the token is already available, the request starts immediately from this call.
     * Otherwise no network call starts until TokenUtils runs the queued Caller.
     */
    public void fetch(String orderId) {
        Caller caller = new Caller(orderId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mOrderId;

        public Caller(String orderId) {
            mOrderId = orderId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_CART_WITH_ORDER_NUMBER);

            // This is double-brace initialisation. The anonymous ArrayList's initializer reads
            // mOrderId and the OCC language code at the moment run executes, so a deferred run
            // uses the language current at that time, not at fetch.
            List<NameValuePair> postBody = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("orderNumber", mOrderId));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            ParamUtils.addUserIdParam(postBody);

            LogUtils.d(TAG, url);

            // The request is stored in mRequest before it is posted, so cancel can reach it while
            // it is in flight.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "add-cart-with-order-number");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler is given this Caller as the cancellable task. failureCallback
                    // fires only when the handler returns false, meaning it did not take over the
                    // error.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, postBody);
        }
    }

    @Override
    protected boolean addReplace() {
        return false;
    }
}

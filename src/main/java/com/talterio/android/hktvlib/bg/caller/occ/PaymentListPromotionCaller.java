/*
 * Fetches payment-method promotions from the OCC backend and stores the raw response in the result
 * Bundle. fetch either runs the inner Caller at once, when the OCC token is ready, or hands it to
 * TokenUtils. run builds the URL with Android's Uri builder and sends a GET with the OCC app
 * token. Exceptions the OCC handler does not claim go to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class PaymentListPromotionCaller extends HKTVCaller {

    public PaymentListPromotionCaller(Bundle returnData) {
        super(returnData);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Takes no parameters, because the only query value, the language, is read when run executes.
     */
    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // Guards against cancel arriving before run has created the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String API = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_PAYMENT_LIST_PROMOTION);
            // appendQueryParameter encodes the value and adds "?" or "&" depending on whether the
            // endpoint already has a query. For example, an endpoint ending in "/promo" becomes
            // "/promo?lang=<code>". No user-id pairs are added here.
            String url = Uri.parse(API).buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .build()
                    .toString();

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Passes this Caller so the handler can act on the request; a false return
                    // sends the exception to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The response text is kept under "payment-list-promotion" before success is
                    // signalled.
                    addResponseToBundle(response.getString(), "payment-list-promotion");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

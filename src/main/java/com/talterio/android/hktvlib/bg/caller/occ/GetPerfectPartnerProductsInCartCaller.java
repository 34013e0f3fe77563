/*
 * Requests the perfect-partner products for one promo code and stores the raw response text in the
 * bundle under "get-perfect-partner-products-in-cart". fetch wraps the code in a Caller. It runs
 * that Caller at once when the OCC token is ready, and otherwise hands it to TokenUtils as a
 * waiting task. Caller.run builds the query, sends a GET with the app token and reports through
 * the HKTVCaller callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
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

public class GetPerfectPartnerProductsInCartCaller extends HKTVCaller {

    private static final String TAG = "GetPerfectPartnerProductsInCartCaller";

    public GetPerfectPartnerProductsInCartCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The promo code is fixed here, but the language is read only when run executes, so a queued
     * call uses the language that is current at that later time.
     */
    public void fetch(String promoCode) {
        Caller caller = new Caller(promoCode);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private final String mPromoCode;

        private Caller(String promoCode) {
            mPromoCode = promoCode;
        }

        @Override
        public void cancel() {
            // mRequest stays null until run builds it, so cancelling a call that is still waiting
            // for the token does nothing.
            if(mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String params = OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("promo_id", mPromoCode));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }});
            String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PERFECT_PARTNER_PRODUCTS_IN_CART), params);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity httpEntity) {
                    // A true result means the OCC handler has taken over the error and neither
                    // callback fires here; the handler is given this Caller, which is both
                    // runnable and cancellable.
                    if(!OCCExceptionHandler.handleOCCHttpException(httpEntity, Caller.this, true)) {
                        // Unlike the other callers here, the error body is also written to the
                        // bundle under the success key before failure is reported.
                        addResponseToBundle(httpEntity.getString(), "get-perfect-partner-products-in-cart");
                        failureCallback(httpEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity httpEntity) {
                    addResponseToBundle(httpEntity.getString(), "get-perfect-partner-products-in-cart");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }
}

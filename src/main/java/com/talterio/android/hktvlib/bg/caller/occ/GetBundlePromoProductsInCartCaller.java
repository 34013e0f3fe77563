/*
 * Loads the products of one bundle promotion in the cart from the new OCC host and stores the
 * response string in the shared bundle. fetch wraps the promotion id in a Caller and runs it now
 * if the OCC token is ready, or registers it with TokenUtils as a waiting task otherwise. run
 * sends promo_id and lang as query parameters in a GET that carries the app token. The listener
 * saves the body and signals success, or routes failures through OCCExceptionHandler before
 * calling failureCallback.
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

public class GetBundlePromoProductsInCartCaller extends HKTVCaller {

    public GetBundlePromoProductsInCartCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The promo code is captured when fetch is called, so a task that waits for the token still
     * sends the value given here, even if it is null or empty.
     */
    public void fetch(String promoCode) {
        Caller Caller = new Caller(promoCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Set once in the constructor and only read in run.
         */
        private String mPromoCode;

        public Caller(String promoCode) {
            mPromoCode = promoCode;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Resolved through getNewOccAPI rather than getOccAPI; the pairs go out in insertion
            // order, giving endpoint?promo_id=<code>&lang=<language code>.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_BUNDLE_PROMO_PRODUCTS_IN_CART), OCCUtils.convertToQueryString(
                    new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("promo_id", mPromoCode));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}
            ));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetwork) {
                    // Only a false result from the handler leads to failureCallback with the
                    // network exception.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetwork, Caller.this, true)) {
                        failureCallback(responseNetwork.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetwork) {
                    // Saving the body before successCallback lets the notified code read it from
                    // the bundle.
                    addResponseToBundle(responseNetwork.getString(), "get-bundle-promo-products-in-cart");
                    successCallback();
                }
            }, false);
            // Must precede get so that the token is part of the request that is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);

        }
    }
}

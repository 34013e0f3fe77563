/*
 * Asks the OCC endpoint named OCC_GET_PRODUCT_REVIEWABLE about one product and stores the response
 * text in the HKTVCaller bundle under "get-product-reviewable". fetch runs the request immediately
 * if the OCC token is ready, and otherwise hands it to TokenUtils' waiting list. The inner Caller
 * builds a URL with product_id as its only parameter, attaches the OCC app token and sends a GET.
 * Failures the OCC handler does not take become ProductNotFoundException when the response says
 * the product is missing; otherwise they pass on as the raw exception.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.ProductNotFoundException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductReviewableCaller extends HKTVCaller {

    public GetProductReviewableCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Returns true for the base replace hook; its effect is decided in HKTVCaller.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * productId is captured in the Caller at this point, so a request queued for the token still
     * uses this id.
     */
    public void fetch(String productId) {
        Runnable callerOCC = new GetProductReviewableCaller.Caller(productId);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            callerOCC.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(callerOCC);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Set once in the constructor and read when run builds the query.
         */
        private String mProductId;

        public Caller(String productId) {
            super();
            mProductId = productId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String API = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PRODUCT_REVIEWABLE);
            // The query holds only product_id: no language or user id parameter is added, unlike
            // the other product calls. The double-brace block is an anonymous ArrayList subclass
            // whose add fills the list.
            String urlStr = String.format("%s?%s", API, OCCUtils
                    .convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("product_id", mProductId));
                    }}));

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity occResponseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(occResponseNetworkEntity, Caller.this, true)) {
                        // The not-found check runs only after the OCC handler declines the
                        // exception, and it carries the response's status code into
                        // ProductNotFoundException.
                        if (OCCExceptionHandler.isProductNotFoundException(occResponseNetworkEntity)) {
                            failureCallback(new ProductNotFoundException(ResponseEntityHelper.getStatusCodeFromException(occResponseNetworkEntity)));
                        } else {
                            failureCallback(occResponseNetworkEntity.getException());
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity occResponseNetworkEntity) {
                    // The response text is stored before successCallback, so it is in the bundle
                    // when success is reported.
                    addResponseToBundle(occResponseNetworkEntity.getString(), "get-product-reviewable");
                    successCallback();
                }
            }, false);

            // The app token must be attached before get, which sends the request to urlStr.
            mRequest.addOCCAPIAppToken();
            mRequest.get(urlStr);
        }
    }
}

/*
 * Fetches one product by id from the OCC endpoint returned by getNewOccAPI and stores the response
 * text in the HKTVCaller bundle. fetch runs the request at once when the OCC token is ready, and
 * otherwise queues it with TokenUtils. The inner Caller builds the query from the product id,
 * language, an optional no-stock-redirect flag and the user id. Failures are sorted into
 * product-not-found, an optional PBI production error, or the raw exception. A shared
 * enablePBIError flag, set on the outer caller before fetching, selects the PBI path and is
 * cleared after every response.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.ProductNotFoundException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductCaller extends HKTVCaller {
    /**
     * Opt-in flag for sending a PBI production error to failureCallback. Both response paths reset
     * it to false, so it covers only the next response and must be set again before each fetch. It
     * lives on the outer caller, so every Caller this instance creates reads the same value.
     */
    boolean enablePBIError = false;

    public GetProductCaller(Bundle bundle) {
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
     * productId and noStockRedirect are captured in the Caller now, so a queued request uses these
     * values even if it runs later.
     */
    public void fetch(String productId, boolean noStockRedirect) {
        Runnable productCaller = new GetProductCaller.Caller(productId, noStockRedirect);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            productCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(productCaller);
        }
    }

    public void setEnablePBIError(boolean enablePBIError) {
        this.enablePBIError = enablePBIError;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mProductId;
        /**
         * When true, the query gains no_stock_redirect=true; when false, the parameter is left out
         * instead of being sent as false.
         */
        private boolean mNoStockRedirect;

        public Caller(String productId, boolean noStockRedirect) {
            super();
            mProductId = productId;
            mNoStockRedirect = noStockRedirect;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String API = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PRODUCT);

            // product_id and lang come first, then the optional no_stock_redirect pair, then the
            // user id pair appended by ParamUtils.
            List<NameValuePair> nvp = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("product_id", mProductId));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            if (mNoStockRedirect) {
                nvp.add(new BasicNameValuePair("no_stock_redirect", "true"));
            }

            ParamUtils.addUserIdParam(nvp);

            API = String.format("%s?%s", API, OCCUtils.convertToQueryString(nvp));
            LogUtils.d(TAG, API);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity occResponseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(occResponseNetworkEntity, Caller.this, true)) {
                        // pbiError is looked up on every unhandled failure but used only when the
                        // flag is on and product-not-found has not matched first. For example, a
                        // not-found response with enablePBIError true still yields
                        // ProductNotFoundException.
                        Exception pbiError = OCCExceptionHandler.isPBIProductionException(occResponseNetworkEntity);
                        if (OCCExceptionHandler.isProductNotFoundException(occResponseNetworkEntity)) {
                            // The status code read from the failed response is carried into the
                            // ProductNotFoundException.
                            failureCallback(new ProductNotFoundException(ResponseEntityHelper.getStatusCodeFromException(occResponseNetworkEntity)));
                        } else if (enablePBIError && pbiError != null) {
                            failureCallback(pbiError);
                        } else {
                            failureCallback(occResponseNetworkEntity.getException());
                        }
                    }
                    // This runs whether or not the OCC handler took the exception, so the flag
                    // never lasts past one response.
                    setEnablePBIError(false);
                }

                @Override
                public void onSuccess(ResponseNetworkEntity occResponseNetworkEntity) {
                    // Stored under "get-product" before success is signalled, and then the flag is
                    // cleared.
                    addResponseToBundle(occResponseNetworkEntity.getString(), "get-product");
                    successCallback();
                    setEnablePBIError(false);
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}

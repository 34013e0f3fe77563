/*
 * Adds a SKU, a quantity and optional extra form fields to the OCC cart, and stores the reply
 * under "add-item-to-cart". When the OCC token is ready, fetch first runs PrerequisitesCaller.
 * That step GETs the cart endpoint and, only on success, runs the wrapped Caller, which POSTs the
 * item. Each step keeps its own request so it can be cancelled. A failure in either step goes to
 * the OCC exception handler before failureCallback. The cart GET's response body is never stored;
 * its success only gates the add step.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddItemToCartCaller extends HKTVCaller {

    public AddItemToCartCaller(Bundle outState) {
        super(outState);
    }

    /**
     * serviceDealValue may be null. Otherwise its usable entries become extra POST fields
     * alongside sku, quantity and lang.
     */
    public void fetch(String sku, int quantity, Map<String, String> serviceDealValue) {
        Caller caller = new Caller(sku, quantity, serviceDealValue);
        PrerequisitesCaller prerequisitesCaller = new PrerequisitesCaller(caller);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            prerequisitesCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * This is the gate step. It holds the next Runnable and runs it only after the cart request
     * succeeds. If the cart fetch fails and the exception handler does not take over, the add
     * never starts.
     */
    private class PrerequisitesCaller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private Runnable mCaller;

        public PrerequisitesCaller(Runnable caller) {
            mCaller = caller;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_CART);

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The add POST starts from within this success callback. The GET response
                    // itself is ignored.
                    mCaller.run();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Errors are offered to the OCC exception handler with this gate step as the
                    // cancellable task. failureCallback is reached only when the handler returns
                    // false.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, PrerequisitesCaller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }

    }

    /**
     * Performs the actual add. It builds its form body at run time from the values captured in the
     * constructor.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mSku;
        private int mQuantity;
        private Map<String, String> mServiceDealValue;

        public Caller(String sku, int quantity, Map<String, String> serviceDealValue) {
            mSku = sku;
            mQuantity = quantity;
            mServiceDealValue = serviceDealValue;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_ITEM_TO_CART);

            List<NameValuePair> postBody = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("sku", mSku));
                // Quantity is sent as decimal text, so 3 becomes "3". No range check is made here,
                // so zero or negative values reach the server unchanged.
                add(new BasicNameValuePair("quantity", String.valueOf(mQuantity)));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

            }};

            // Each entry with a non-empty key is appended as its own field after sku, quantity and
            // lang; for example, {"dealId":"D1"} adds dealId=D1. Entries with a null or empty key
            // are dropped, while an entry with a null value is still added.
            if (mServiceDealValue != null) {
                for (Map.Entry<String, String> entry : mServiceDealValue.entrySet()) {
                    if (entry == null) continue;

                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (!StringUtils.isNullOrEmpty(key)) {
                        postBody.add(new BasicNameValuePair(key, value));
                    }
                }

            }

            ParamUtils.addUserIdParam(postBody);

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "add-item-to-cart");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback fires only when the OCC exception handler returns false for
                    // this Caller.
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
        return true;
    }
}

/*
 * Posts a list of products, optionally tied to a share-list code, to the OCC add-items-to-cart
 * endpoint. The reply is stored in the bundle under a name suffixed with the index given at
 * construction. fetch runs the Caller at once when the OCC token is ready, or wraps it in a
 * Runnable queued with TokenUtils. Errors go straight to failureCallback without the OCC exception
 * handler. A missing endpoint URL fails before any request is built.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddProductsToCartCaller extends HKTVCaller {

    /**
     * This is the base bundle key. The constructor appends the index so several instances can
     * write to distinct keys.
     */
    String bundleName = "add-products-to-cart-using-share-code-products";

    public AddProductsToCartCaller(Bundle outState, String index) {
        super(outState);
        // For example, index "1" yields "add-products-to-cart-using-share-code-products1". A null
        // index appends the text "null", by Java string concatenation.
        bundleName += index;
    }

    public void fetch(String customListCode, ArrayList<OCCAddShareListProduct> products) {
        final Caller caller = new Caller(customListCode, products);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The wrapper only delegates to the same Caller instance, so cancel on that Caller
            // still reaches a request started later.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mHttpRequest;
        private final String mCustomListCode;
        private ArrayList<OCCAddShareListProduct> mProducts;
        private String mExt;

        private Caller(String customListCode, ArrayList<OCCAddShareListProduct> products) {
            mCustomListCode = customListCode;
            mProducts = products;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_ITEMS_TO_CART);

            // A null or empty URL from the host config fails the call with an
            // IllegalAccessException and sends nothing.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            List<NameValuePair> postBody = new ArrayList<NameValuePair>() {{
                // shareListCode is omitted when the code is null or empty.
                if (!TextUtils.isEmpty(mCustomListCode)) {
                    add(new BasicNameValuePair("shareListCode", mCustomListCode));
                }
                // A null list omits the products field. An empty list still posts "[]".
                if (mProducts != null) {
                    // Gson serialises the whole list to a compact JSON array string, which travels
                    // as a single form field.
                    String jsonString = GsonUtils.get().toJsonTree(mProducts).getAsJsonArray().toString();
                    add(new BasicNameValuePair("products", jsonString));
                }
            }};

            LogUtils.d(TAG, "url: " + url);
            LogUtils.d(TAG, "postBody: " + postBody.toString());

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), bundleName);
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // No OCC exception handling is applied here, so every error reaches
                    // failureCallback directly.
                    failureCallback(response.getException());
                }
            }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(url, postBody);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }
}

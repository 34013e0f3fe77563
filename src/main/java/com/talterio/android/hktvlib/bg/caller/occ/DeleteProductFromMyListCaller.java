/*
 * Removes products from a list with a POST to an OCC endpoint that the caller names. Both fetch
 * overloads build a Caller and either run it at once when the OCC token is ready or queue it with
 * TokenUtils; they differ only in whether a custom list code is sent. Caller resolves the endpoint
 * and sends the product codes as one JSON array string, together with the language. It stores the
 * response body in the bundle under the caller's tag before signalling success. An empty URL or an
 * HTTP error signals failure.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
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
import org.json.JSONArray;

public class DeleteProductFromMyListCaller extends HKTVCaller{

    public DeleteProductFromMyListCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * An endpoint key that is resolved through HKTVLibHostConfig.getNewOccAPI, so one class
         * serves whichever endpoint the caller names.
         */
        private final String mEndPoint;
        private final String mCustomListCode;
        private final ArrayList<String> mProductsCode;
        /**
         * The bundle key under which the raw response is stored, which lets callers tell results
         * from different endpoints apart.
         */
        private final String mBundleTag;
        private OCCHttpRequest mHttpRequest;

        private Caller(String endPoint, ArrayList<String> productsCode, String bundleTag) {
            mEndPoint = endPoint;
            // With no list code, the customListCode parameter is left out of the request.
            mCustomListCode = null;
            mProductsCode = productsCode;
            mBundleTag = bundleTag;
        }

        private Caller(String endPoint, String customListCode, ArrayList<String> productsCode, String bundleTag) {
            mEndPoint = endPoint;
            mCustomListCode = customListCode;
            mProductsCode = productsCode;
            mBundleTag = bundleTag;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An empty resolved URL reports failure with a new IllegalAccessException before any
            // parameters are built.
            final String url = HKTVLibHostConfig.getNewOccAPI(mEndPoint);
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // Null and empty list codes are both skipped, so the first fetch overload never
                // sends customListCode.
                if (!TextUtils.isEmpty(mCustomListCode)) {
                    add(new BasicNameValuePair("customListCode", mCustomListCode));
                }
                // The codes travel as JSON array text in one parameter. For example, A1 and B2
                // give productsCode=["A1","B2"]; an empty list gives [], and a null list leaves
                // the parameter out.
                if (mProductsCode != null) {
                    JSONArray array = new JSONArray();
                    for (int i=0;i<mProductsCode.size();i++) {
                        array.put(mProductsCode.get(i));
                    }
                    add(new BasicNameValuePair("productsCode", array.toString()));
                }
                // lang is always added, after any list code and product codes.
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    failureCallback(response.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), mBundleTag);
                    successCallback();
                }
            }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(url, params);
        }
    }

    /**
     * Deletes the given products without naming a custom list.
     */
    public void fetch(String endPoint, ArrayList<String> productsCode, String bundleTag) {
        final Caller caller = new Caller(endPoint, productsCode, bundleTag);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    /**
     * Works like the other overload but also sends customListCode when it is not empty.
     */
    public void fetch(String endPoint, String customListCode, ArrayList<String> productsCode, String bundleTag) {
        final Caller caller = new Caller(endPoint, customListCode, productsCode, bundleTag);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }
}

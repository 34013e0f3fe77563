/*
 * Adds product codes to a custom list through the OCC add-items-to-my-list endpoint and saves the
 * reply under "add-products-to-my-list". fetch starts the Caller immediately when the OCC token is
 * ready, or queues a wrapper Runnable with TokenUtils. The Caller builds the form body at run time
 * and encodes the codes as a JSON array string. It reports every error directly through
 * failureCallback.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class AddProductsToMyListCaller extends HKTVCaller {

    public AddProductsToMyListCaller(Bundle outState) {
        super(outState);
    }

    /**
     * customListCode and type are posted exactly as given, even when null. Only productsCode is
     * optional.
     */
    public void fetch(String customListCode, String type, ArrayList<String> productsCode) {
        final Caller caller = new Caller(customListCode, type, productsCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued wrapper delegates to the same Caller, so that Caller's cancel still
            // applies after a deferred start.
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
        private final String mType;
        ArrayList<String> mProductsCode;

        private Caller(String customListCode, String type, ArrayList<String> productsCode) {
            mCustomListCode = customListCode;
            mType = type;
            mProductsCode = productsCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_ITEMS_TO_MY_LIST);

            // A null or empty endpoint URL fails with an IllegalAccessException before any body is
            // built or request sent.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // The lang value is read when run executes, so a deferred run uses the language
            // current at that time.
            List<NameValuePair> postBody = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("customListCode", mCustomListCode));
                add(new BasicNameValuePair("type", mType));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // Codes are copied in list order into a JSONArray; for example, a list of A1 and
                // B2 is sent as ["A1","B2"]. An empty list sends [], while a null list omits the
                // productsCode field.
                if(mProductsCode != null) {
                    JSONArray products = new JSONArray();
                    for(int i = 0; i < mProductsCode.size(); i++) {
                        products.put(mProductsCode.get(i));
                    }
                    add(new BasicNameValuePair("productsCode", products.toString()));
                }
            }};

            LogUtils.d(TAG, "url: " + url);
            LogUtils.d(TAG, "postBody: " + postBody.toString());

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "add-products-to-my-list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Errors skip the OCC exception handler and go straight to failureCallback.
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

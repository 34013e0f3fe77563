/*
 * Adds a flash-sale item to a user's cart together with a voucher by sending a form-encoded POST,
 * and stores the raw response body in the caller's bundle. fetch wraps the work in an inner
 * Caller, which runs at once if the OCC token is ready and is otherwise queued with TokenUtils to
 * run later. Caller.run first checks that the endpoint is configured, then builds the URL and
 * three form fields, attaches the app token and posts. On success it stores the body and calls
 * successCallback. On an exception it first offers the error to OCCExceptionHandler and calls
 * failureCallback only if the handler declines it.
 */
package com.talterio.android.hktvlib.bg.caller.occ.flashsale;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddToCartWithVoucherCaller extends HKTVCaller {
    private static final String TAG = "AddToCartWithVoucherCaller";

    public AddToCartWithVoucherCaller(Bundle bundleName) {
        super(bundleName);
    }

    /**
     * Returns false, while the other callers in this package return true; what the flag controls
     * is defined in HKTVCaller.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * Returns nothing; the outcome arrives only through the bundle and the success or failure
     * callbacks. When the token is ready, the request is started on the calling thread.
     */
    public void fetch(String userId, String sku, String lang) {
        final Caller caller = new Caller(userId, sku, lang);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    /**
     * Implements HKTVAPICancellable because it is handed to OCCExceptionHandler as Caller.this,
     * and a queued instance may be cancelled before it runs.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private final String userId;
        private final String skuCode;
        private final String lang;
        /**
         * Stays null until run builds the request, so cancel called before that does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller(String userId, String sku, String lang) {
            this.userId = userId;
            this.skuCode = sku;
            this.lang = lang;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Fails straight away with no network call when the endpoint constant is null or
            // empty.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_FLASHSALE_ADD_TO_CART_WITH_VOUCHER)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            final String addToCartWithVoucherUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_FLASHSALE_ADD_TO_CART_WITH_VOUCHER);
            // Double-brace initialisation creates an anonymous ArrayList subclass, and the fields
            // are added in the order user_id, sku, lang.
            final List<NameValuePair> paramList = new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("user_id", userId));
                add(new BasicNameValuePair("sku", skuCode));
                add(new BasicNameValuePair("lang", lang));

            }};

            LogUtils.d(TAG, addToCartWithVoucherUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response string is stored under this fixed key, so readers of the bundle
                    // must use the same key.
                    addResponseToBundle(entity.getString(), "api_post_flash_add_to_cart_with_voucher");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity exception) {
                    // When the handler returns true it has taken charge of the error, so
                    // failureCallback is skipped to avoid reporting it twice.
                    if (!OCCExceptionHandler.handleOCCHttpException(exception, Caller.this, true)) {
                        failureCallback(exception.getException());
                    }
                }
            }, false);
            // The token is attached before post, so the request carries it.
            mRequest.addOCCAPIAppToken();
            mRequest.post(addToCartWithVoucherUrl, paramList, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }
}

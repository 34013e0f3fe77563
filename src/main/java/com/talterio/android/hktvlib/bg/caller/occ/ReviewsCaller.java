/*
 * Submits a product review to the OCC reviews endpoint and stores the reply in the bundle under
 * "reviews". There are two fetch overloads. The shorter one leaves the order id unset and
 * anonymity false, and the longer one supplies both. run turns the fields into form pairs, adds
 * the image codes and the user id, attaches the app token and posts. A 400 reply is delivered as
 * success so that its body can be read.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReviewsCaller extends HKTVCaller {

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mOrderId;
        private String mProductId;
        private String mComment;
        /**
         * The rating is kept as a string and sent exactly as passed, with no numeric check.
         */
        private String mRating;
        private List<String> mImageCodes;
        /**
         * This is false unless the six-argument constructor sets it, so the shorter path always
         * sends hideUserInfo=false.
         */
        private boolean mAnonymous;

        /**
         * mOrderId stays null here, so run sends no orderCode field.
         */
        public Caller(String productId, String comment, String rating, List<String> imageCodes) {
            this.mProductId = productId;
            this.mComment = comment;
            this.mRating = rating;
            this.mImageCodes = imageCodes;
        }

        public Caller(String orderId, String productId, String comment, String rating, List<String> imageCodes, boolean anonymous) {
            this.mOrderId = orderId;
            this.mProductId = productId;
            this.mComment = comment;
            this.mRating = rating;
            this.mImageCodes = imageCodes;
            this.mAnonymous = anonymous;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REVIEWS);

            List<NameValuePair> urlParams = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("product_id", mProductId));
                    add(new BasicNameValuePair("comment", mComment));
                    add(new BasicNameValuePair("rating", mRating));
                    // String.valueOf turns the flag into the text "true" or "false".
                    add(new BasicNameValuePair("hideUserInfo", String.valueOf(mAnonymous)));
                }
            };

            // orderCode is added only for a non-empty id, so a review without an order leaves the
            // field out rather than sending it blank.
            if (!StringUtils.isNullOrEmpty(mOrderId)) {
                urlParams.add(new BasicNameValuePair("orderCode", mOrderId));
            }
            // imageCodes must not be null. Each code adds its own "imageCode[]" pair, so
            // ["a1","b2"] yields two pairs with the same name, and an empty list adds none.
            for (String imageCode : mImageCodes) {
                urlParams.add(new BasicNameValuePair("imageCode[]", imageCode));
            }
            // The user id is appended after every review field and image code.
            ParamUtils.addUserIdParam(urlParams);

            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "reviews");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A 400 body is stored under the same key as a success, so the receiver must
                    // inspect the content to tell the two apart.
                    if (response.getHttpStatusCode() == 400) {
                        addResponseToBundle(response.getString(), "reviews");
                        successCallback();
                    } else if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false)).addOCCAPIAppToken();

            mRequest.post(url, urlParams, "application/x-www-form-urlencoded; charset=utf-8");
        }

    }

    public ReviewsCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * With this overload, no order is linked and the reviewer is not hidden.
     */
    public void fetch(String productId, String comment, String rating, List<String> imageCodes) {
        final Caller caller = new Caller(productId, comment, rating, imageCodes);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    public void fetch(String orderId, String productId, String comment, String rating, List<String> imageCodes, boolean anonymous) {
        // This overload sends orderCode when the id is non-empty and passes the anonymity flag
        // through as given.
        final Caller caller = new Caller(orderId, productId, comment, rating, imageCodes, anonymous);

        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }
}

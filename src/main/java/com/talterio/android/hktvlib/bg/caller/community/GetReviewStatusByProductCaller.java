/*
 * Fetches review statistics for one product from the community API. Three fetch forms choose which
 * counts the query asks for, each building a Caller through the matching constructor. The Caller
 * runs at once if the OCC token is ready, or a queued Runnable runs it later. run puts the encoded
 * product code into the endpoint path, adds the count flags and lang, and sends a token-bearing
 * GET. On success it stores the body under "get-review-status-by-product"; any network error goes
 * straight to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReviewStatusByProductCaller extends HKTVCaller {


    public GetReviewStatusByProductCaller(Bundle savedInstanceState){
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The plain form sends no count flags, only lang.
     */
    public void fetch(String productCode){
        final Caller caller = new Caller(productCode);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    /**
     * With hasReommend true, the query asks for both rating and recommend counts. With false, it
     * sends the same query as the one-argument form.
     */
    public void fetch(String productCode, boolean hasReommend){
        final Caller caller = new Caller(productCode, hasReommend);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    /**
     * Every flag is sent, false ones included. For example, (code, true, false, true) gives
     * count_has_images=true, count_has_replies=false and count_by_ratings=true.
     */
    public void fetch(String productCode, boolean hasImage, boolean hasReplies, boolean hasRating){
        final Caller caller = new Caller(productCode, hasImage, hasReplies, hasRating);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mProductCode;
        /**
         * True only for the four-flag constructor, and it decides which query branch run takes.
         */
        private boolean hasOption;
        private boolean mHasImage = false;
        private boolean mHasReplies = false;
        private boolean mHasRating = false;
        private boolean mHasRecommend = false;

        private OCCHttpRequest mHttpRequest;

        private Caller(String productCode){
            mProductCode = productCode;
            hasOption = false;
        }
        private Caller(String productCode, boolean hasRecommend){
            mProductCode = productCode;
            mHasRecommend = hasRecommend;
            hasOption = false;
        }
        private Caller(String productCode, boolean hasImage, boolean hasReplies, boolean hasRating){
            mProductCode = productCode;
            mHasImage = hasImage;
            mHasReplies = hasReplies;
            mHasRating = hasRating;
            hasOption = true;
        }

        /**
         * Writes a flag as the literal text true or false for the query.
         */
        public String getBoolean(boolean aBoolean) {
            return aBoolean?"true":"false";
        }


        @Override
        public void cancel() {
            if(mHttpRequest!=null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {

            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT);
            // The {{product_code}} placeholder is filled with the Uri-encoded code. A code
            // containing / or a space therefore appears as %2F or %20 within one path segment.
            url = url.replaceAll("\\{\\{product_code\\}\\}", Uri.encode(mProductCode));
            // An empty URL ends the call with an IllegalAccessException failure, and no request is
            // sent.
            if(TextUtils.isEmpty(url)){
                failureCallback(new IllegalAccessException());
                return;
            }
            final String urls = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>(){{
                                // hasOption is checked first, so the recommend branch applies only
                                // to the one- and two-argument forms. That branch always sends
                                // true for both of its flags.
                                if (hasOption) {
                                    add(new BasicNameValuePair("count_has_images", getBoolean(mHasImage)));
                                    add(new BasicNameValuePair("count_has_replies", getBoolean(mHasReplies)));
                                    add(new BasicNameValuePair("count_by_ratings", getBoolean(mHasRating)));
                                } else if (mHasRecommend) {
                                    add(new BasicNameValuePair("count_by_ratings", getBoolean(true)));
                                    add(new BasicNameValuePair("count_recommend", getBoolean(true)));
                                }
                                // lang is added last in every branch, so it is the final parameter
                                // whichever flags precede it.
                                add(new BasicNameValuePair("lang",LanguageCodeUtils.getOCCLangCode()));
                            }}
                    ));

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(),"get-review-status-by-product");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // There is no OCCExceptionHandler step here, so every error is passed straight
                    // to failureCallback.
                    failureCallback(e.getException());
                }

            }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(urls);
        }
    }
}

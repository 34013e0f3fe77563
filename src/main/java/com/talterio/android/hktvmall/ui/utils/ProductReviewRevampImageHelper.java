/*
 * Uploads the image at a path for a product review through ReviewsRevampImageCaller and hands the
 * parsed ReviewUploadImage back via Callback. The caller fills the shared mBundle, and on success
 * parseLast reads it and the parser's callback forwards the result. Any caller or parser failure
 * reaches onException with the same path, and each path to the callback checks that it is
 * non-null.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.ReviewsRevampImageCaller;
import com.talterio.android.hktvlib.bg.objects.community.ReviewUploadImage;
import com.talterio.android.hktvlib.bg.parser.community.ReviewsRevampImageParser;

public class ProductReviewRevampImageHelper implements HKTVCaller.CallerCallback {
    ReviewsRevampImageCaller mReviewsRevampImageCaller;
    ReviewsRevampImageParser mReviewsRevampImageParser;
    private String mFileName = "image";
    private String mContentType = "image/jpeg";
    /**
     * Filled by the caller with the response and read by parseLast; both objects hold this same
     * instance.
     */
    private Bundle mBundle;
    private String mPath;
    private Callback mCallback;

    public ProductReviewRevampImageHelper(String path, Callback callback) {
        mPath = path;
        mCallback = callback;
        mBundle = new Bundle();
        mReviewsRevampImageCaller = new ReviewsRevampImageCaller(mBundle);
        mReviewsRevampImageCaller.setCallerCallback(this);
        mReviewsRevampImageParser = new ReviewsRevampImageParser();
        mReviewsRevampImageParser.setCallback(new ReviewsRevampImageParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (mCallback != null) {
                    mCallback.onException(mPath);
                }
            }

            @Override
            public void onSuccess(final ReviewUploadImage reviewUploadImage) {
                // The parser reports a null result through onFailure. An empty path produces no
                // callback at all.
                if (mCallback != null && !StringUtils.isNullOrEmpty(mPath) && reviewUploadImage != null) {
                        mCallback.onSuccess(mPath, reviewUploadImage);
                }
            }
        });
    }

    /**
     * Only the path is sent; mFileName and mContentType are not passed to this caller.
     */
    public void upload() {
        mReviewsRevampImageCaller.fetch(mPath);
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (mCallback != null) {
            mCallback.onException(mPath);
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        mReviewsRevampImageParser.parseLast(mBundle);
    }

    public interface Callback {
        /**
         * Called only with a non-empty path and non-null imageData.
         */
        void onSuccess(final String path, final ReviewUploadImage imageData);

        void onException(final String path);
    }
}

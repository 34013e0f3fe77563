/*
 * Uploads a review image and stores the reply in the bundle under "reviews-image". fetch creates a
 * Caller that holds the name, file path and content type. The Caller runs at once if the OCC token
 * is ready, otherwise it is handed to TokenUtils. run picks the upload URL, attaches the app token
 * and posts the file. A 400 reply is passed on as success.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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

public class ReviewsImageCaller extends HKTVCaller {

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mName;
        private String mPath;
        private String mContentType;

        public Caller(String name, String path, String contentType) {
            this.mName = name;
            this.mPath = path;
            this.mContentType = contentType;
        }

        @Override
        public void cancel() {
            // The null check covers a cancel that arrives before run has built the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url;
            // When the IMAGE_UPLOAD path is configured as non-empty, the image host is used;
            // otherwise the code falls back to the OCC reviews-image endpoint.
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.IMAGE_UPLOAD)) {
                url = HKTVLibHostConfig.getImageAPI(HKTVLibHostConfig.IMAGE_UPLOAD);
            } else {
                url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REVIEWS_IMAGE);
            }
            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "reviews-image");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A 400 body is stored and reported as success. Other errors reach
                    // failureCallback only when the OCC handler returns false.
                    if (response.getHttpStatusCode() == 400) {
                        addResponseToBundle(response.getString(), "reviews-image");
                        successCallback();
                    } else if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false)).addOCCAPIAppToken();

            // This uses the post overload that takes a name, a path and a content type instead of
            // form pairs; all three values are passed through unchanged.
            mRequest.post(url, mName, mPath, mContentType);
        }

    }

    public ReviewsImageCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The three arguments are stored untouched and first used when run posts.
     */
    public void fetch(String name, String path, String contentType) {
        final Caller caller = new Caller(name, path, contentType);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }
}

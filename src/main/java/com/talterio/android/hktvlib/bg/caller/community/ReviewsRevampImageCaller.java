/*
 * Uploads an image for a review. fetch wraps the given path in a Caller, which runs once the OCC
 * token is ready and is otherwise queued with TokenUtils. The Caller posts to a fixed upload URL
 * with the OCC app token added and stores the response body in the bundle under
 * community-post-review-image. A 400 response is treated like a success. Other errors go to
 * OCCExceptionHandler and, if it leaves them, to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class ReviewsRevampImageCaller extends HKTVCaller {

    public ReviewsRevampImageCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String path) {
        Caller caller = new Caller(path);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned in run only, so cancel does nothing until the request exists.
         */
        private OCCHttpRequest mRequest;

        private String mPath;

        public Caller(String path) {
            mPath = path;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String urlStr = "https://api-sit.example/food/v1/image/upload";

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    int statusCode = responseNetworkEntity.getHttpStatusCode();
                    // A 400 response still carries a body that is handed back as a result
                    if (statusCode == 400) {
                        String resultJSon = responseNetworkEntity.getString();
                        addResponseToBundle(resultJSon, "community-post-review-image");
                        successCallback();
                    } else if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String resultJSon = responseNetworkEntity.getString();
                    // Uses the same bundle key as the 400 branch, so a reader of
                    // community-post-review-image cannot tell the two outcomes apart by key.
                    addResponseToBundle(resultJSon, "community-post-review-image");
                    successCallback();
                }
            }, false);

            // The app token is added before post so that the upload carries it; mPath is passed
            // unchanged as the second argument of post.
            mRequest.addOCCAPIAppToken();

            // Request
            mRequest.post(urlStr, mPath, true);
        }
    }

}

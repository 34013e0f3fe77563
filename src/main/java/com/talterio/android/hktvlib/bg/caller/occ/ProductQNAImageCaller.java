/*
 * Uploads one image for product questions to the image API host, while still using an OCC request
 * with the OCC app token, and stores the raw reply in the bundle under a fixed key. fetch runs the
 * Caller at once when the OCC token is ready and otherwise queues it with TokenUtils. Both a
 * success and an HTTP 400 store the body and call successCallback. Other errors reach
 * failureCallback only when OCCExceptionHandler returns false.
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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class ProductQNAImageCaller extends HKTVCaller {

    public ProductQNAImageCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The name, path and content type are kept as given and used when run executes, which may be
     * after a wait in the token queue.
     */
    public void fetch(String name, String path, String contentType) {
        Caller caller = new Caller(name, path, contentType);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private String mName;
        private String mPath;
        private String mContentType;
        /**
         * Null until run builds it, so a cancel before then does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller(String name, String path, String contentType) {
            mName = name;
            mPath = path;
            mContentType = contentType;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String imageAPI = HKTVLibHostConfig.getImageAPI(HKTVLibHostConfig.IMAGE_UPLOAD_PRODUCT_QNA);
            LogUtils.d(TAG, imageAPI);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "product-qna-image");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // A 400 response still carries a body that is handed on as a result
                    if(e.getHttpStatusCode() == 400) {
                        addResponseToBundle(e.getString(), "product-qna-image");
                        successCallback();
                    } else if(!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            // Attached before post so the token is set on the request before it is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.post(imageAPI, mName, mPath, mContentType);
        }
    }
}

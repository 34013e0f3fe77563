/*
 * Uploads one file to the linkage image endpoint, passing a name, a path and a content type to the
 * request's file post, and stores the raw reply in the bundle under a fixed key. fetch runs the
 * Caller at once when the OCC token is ready and otherwise queues it with TokenUtils. On success
 * the body is stored and successCallback is called. Every error response goes to
 * OCCExceptionHandler and reaches failureCallback only when the handler returns false.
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

public class PostUploadLinkageImageCaller extends HKTVCaller {

    public PostUploadLinkageImageCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The three values are stored unchanged and handed to the request when run executes, which may
     * be later if the token is not yet ready.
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
         * Set only in run; a cancel before then does nothing.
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
            final String apiV2 = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_POST_UPLOAD_LINKAGE_IMAGE);
            LogUtils.d(TAG, apiV2);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "post-linkage-image");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // No status code is treated specially here, so a 400 is handled like any other
                    // error.
                    if(!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(apiV2, mName, mPath, mContentType);
        }
    }
}

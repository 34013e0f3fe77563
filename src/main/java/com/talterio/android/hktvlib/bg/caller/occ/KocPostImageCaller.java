/*
 * Posts a file, given by name, path and content type, to the image upload endpoint with
 * systemName=koc. The JSON reply is stored in the cache Bundle under "koc-post-upload-image".
 * fetch runs the Caller immediately when the OCC token is ready and otherwise queues it with
 * TokenUtils. An HTTP 400 reply is stored and reported as success, so the consumer has to read the
 * body to tell a rejected upload from an accepted one.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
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

public class KocPostImageCaller extends HKTVCaller {
    private class Caller implements Runnable, HKTVAPICancellable {
        private String mName;
        private String mPath;
        private String mContentType;
        private OCCHttpRequest mRequest;

        public Caller(String name, String path, String contentType) {
            mName = name;
            mPath = path;
            mContentType = contentType;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // With no endpoint configured, the failure callback fires and no request is built.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.KOC_POST_UPLOAD_IMAGE)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            List<NameValuePair> param = new ArrayList<>();
            // The only query parameter; the file details go to post below instead of into the URL.
            param.add(new BasicNameValuePair("systemName", "koc"));
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getImageAPI(HKTVLibHostConfig.KOC_POST_UPLOAD_IMAGE),
                    OCCUtils.convertToQueryString(param)
            );
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "koc-post-upload-image");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // A 400 is treated as a normal reply: its body is cached under the same key
                    // and successCallback fires, so OCCExceptionHandler never sees it.
                    if(e.getHttpStatusCode() == 400 ){
                        addResponseToBundle(e.getString(), "koc-post-upload-image");
                        successCallback();
                        return;
                    }
                    // Any other error reaches failureCallback only if OCCExceptionHandler returns
                    // false.
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, mName, mPath, mContentType);
        }
    }

    public KocPostImageCaller(Bundle cache) {
        super(cache);
    }

    public void fetch(String name, String path, String contentType) {
        Caller caller = new Caller(name, path, contentType);
        // When the token is ready, the upload starts on the calling thread; otherwise the Caller
        // waits in the TokenUtils queue.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }
}

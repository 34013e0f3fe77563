/*
 * Removes a pending follow on a KOL media item for the current user by POSTing its content id, the
 * OCC language code and the user id to the OCC endpoint. fetch wraps the content id in a Caller
 * and runs it immediately when the OCC token is ready, or queues it with TokenUtils until it is.
 * The response string is stored under "remove-pending-media-follow" and successCallback follows.
 * Errors are offered to OCCExceptionHandler first and reach failureCallback only when unhandled.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemovePendingKOLMediaCaller extends HKTVCaller {

    public RemovePendingKOLMediaCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     *
     * @param contentId the content id of this kol media
     */
    public void fetch(String contentId) {
        // The Caller is itself the queued task, so a deferred run keeps the content id captured
        // here.
        Caller caller = new Caller(contentId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run builds the request; cancel does nothing before then.
         */
        private OCCHttpRequest mRequest;

        private String mContentId;

        public Caller(String contentId) {
            mContentId = contentId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REMOVE_PENDING_FOLLOW_KOL_MEDIA);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // fill in the content id
                add(new BasicNameValuePair("contentId", mContentId));
                // The language code is taken when run executes, not when fetch was called.
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

                add(new BasicNameValuePair("user_id", TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId()));
            }};
            // Pairs from ParamUtils.addUserIdParam are appended after contentId, lang and user_id,
            // in the same body.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "remove-pending-media-follow");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // When the handler returns true it has handled the error itself, so no failure
                    // callback is sent.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);

            // The app token header is set before post() issues the request.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, params);
        }
    }
}

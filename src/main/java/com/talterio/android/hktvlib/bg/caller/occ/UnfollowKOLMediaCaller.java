/*
 * Asks the OCC API to unfollow a media page identified by a content ID. fetch wraps the ID in a
 * Caller and runs it at once when TokenUtils reports the OCC token ready, and otherwise passes it
 * to the token waiting list. run posts contentId, lang and whatever ParamUtils.addUserIdParam
 * appends to the unfollow endpoint, with the OCC app token attached. It then stores the response
 * string under unfollow-media-page and calls successCallback, or routes errors through
 * OCCExceptionHandler.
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

/**
 * The caller to unfollow a KOL media page.
 * This caller will need OCC token.
 */
public class UnfollowKOLMediaCaller extends HKTVCaller {

    /**
     * Constructor.
     * @param callerBundle caller bundle.
     */
    public UnfollowKOLMediaCaller(Bundle callerBundle) {
        super(callerBundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Unfollow media page.
     * @param contentId the media ID.
     */
    public void fetch(String contentId) {
        Caller caller = new Caller(contentId);

        // Add into waiting list if OCC token is not ready.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * The runnable for unfollow media page.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Created in run; cancel is a no-op while it is still null.
         */
        private OCCHttpRequest mRequest;

        // The param values.
        private String mContentId;

        /**
         * Constructor.
         * @param contentId
         */
        public Caller(String contentId) {
            // Kept until run, which may happen later through the token waiting list.
            this.mContentId = contentId;
        }

        /**
         * Cancel running task.
         */
        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {

            // Create end point and parameters.
            String endPoint = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_UNFOLLOW_KOL_MEDIA);
            // Built fresh on each run, so the OCC language code is read at send time, not when
            // fetch was called; contentId is passed as given, with no null check.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("contentId", mContentId));
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };

            // Receives the list before it is posted, so anything it appends is sent too.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, endPoint);

            // Http request listener.
            HttpRequest.Listener listener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "unfollow-media-page");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Only a false return from the handler leads to failureCallback with the
                    // entity's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        failureCallback(entity.getException());
                }
            };
            mRequest = new OCCHttpRequest(listener, false);
            mRequest.addOCCAPIAppToken();

            // Two-argument post: no content type is passed here, unlike the refund caller that
            // posts JSON in a form field.
            mRequest.post(endPoint, params);
        }
    }
}

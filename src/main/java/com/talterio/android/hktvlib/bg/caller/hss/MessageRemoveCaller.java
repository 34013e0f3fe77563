/*
 * Removes a single message through the HSS message center POST endpoint. fetch wraps the id in an
 * inner Caller task. If the OCC token is ready it runs the task now; otherwise it registers the
 * task with TokenUtils as a waiting task. The task posts the id as a form field with the OCC app
 * token attached. On success the response string is stored in the page bundle under the remove key
 * before successCallback. On error OCCExceptionHandler is consulted first, and failureCallback
 * runs only if it does not handle the error.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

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

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageRemoveCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public MessageRemoveCaller(Bundle page) {
        super(page);
    }

    /**
     * A new Caller per call. When the OCC token is not ready, the task goes to TokenUtils instead
     * of being run from here.
     */
    public void fetch(long messageId) {
        Caller caller = new Caller(messageId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run assigns it; cancel before run therefore does nothing.
         */
        private OCCHttpRequest mRequest;
        private String mMessageId;

        public Caller(long messageId) {
            // For example 987L becomes "987", the value posted as messageId.
            mMessageId = Long.toString(messageId);
        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGE_REMOVE);
            // Builds a one-entry form body holding just the messageId pair.
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("messageId", mMessageId));
            }};

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response body is stored before successCallback, so the result is in the
                    // bundle when success is signalled.
                    addResponseToBundle(entity.getString(), "message-center-post-message-remove");
                    successCallback();

                }

                public void onException(ResponseNetworkEntity entity) {
                    // This Caller is passed to the handler. A false return means the handler did
                    // not take the error, and only then is the entity's exception reported through
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The token must be on the request before post is called, because post sends it.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, postData);
        }
    }
}

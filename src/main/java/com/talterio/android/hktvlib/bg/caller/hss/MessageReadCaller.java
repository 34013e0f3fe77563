/*
 * Marks a single message as read through the HSS message center POST endpoint. fetch wraps the id
 * in an inner Caller task. If the OCC token is ready it runs the task at once; otherwise it hands
 * the task to TokenUtils as a waiting task. The task posts the id as a form field with the OCC app
 * token attached. On success the raw response string goes into the page bundle under a fixed key
 * before successCallback. On error the OCC exception handler gets the first chance, and
 * failureCallback runs only if it declines.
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

public class MessageReadCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public MessageReadCaller(Bundle page) {
        super(page);
    }

    /**
     * Each call builds a fresh Caller, so two calls make two independent requests. When the token
     * is not ready, this call sends nothing itself and only registers the task.
     */
    public void fetch(long messageId) {
        Caller caller = new Caller(messageId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    /**
     * Runnable so it can be run directly or registered with TokenUtils, and cancellable so the
     * exception handler can be given the task itself.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Stays null until run creates the request, which is why cancel checks for null first.
         */
        private OCCHttpRequest mRequest;
        private String mMessageId;

        public Caller(long messageId) {
            // Converted once at construction; for example 1234L becomes "1234", the value sent as
            // the messageId form field.
            mMessageId = Long.toString(messageId);
        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGE_READ);
            // Double-brace initialiser: an anonymous ArrayList subclass whose instance block adds
            // the one messageId pair.
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("messageId", mMessageId));
            }};

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response body is stored in the bundle before successCallback, so the
                    // data is already in place when success is reported.
                    addResponseToBundle(entity.getString(), "message-center-post-message-read");
                    successCallback();

                }

                public void onException(ResponseNetworkEntity entity) {
                    // The handler receives this Caller itself. failureCallback runs only when the
                    // handler returns false, so errors the handler takes produce no failure
                    // callback here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The app token is added to the request before post sends it.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, postData);
        }
    }
}

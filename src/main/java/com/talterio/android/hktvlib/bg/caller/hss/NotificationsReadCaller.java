/*
 * Marks a single notification as read through the HSS notification center POST endpoint. fetch
 * wraps the id in an inner Caller. It runs the Caller now if the OCC token is ready, or registers
 * it with TokenUtils as a waiting task. The task posts the id as a form field with the OCC app
 * token attached. On success the response string is stored in the page bundle under the
 * notification read key before successCallback. On error OCCExceptionHandler is consulted first,
 * and failureCallback runs only when it declines.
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

public class NotificationsReadCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public NotificationsReadCaller(Bundle page) {
        super(page);
    }

    /**
     * Each call makes its own Caller and request; without a ready token the task is registered
     * instead of run.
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
         * Assigned only in run, so cancel checks for null.
         */
        private OCCHttpRequest mRequest;
        private String mMessageId;

        public Caller(long messageId) {
            // For example 55L becomes "55", posted as the messageId field.
            mMessageId = Long.toString(messageId);
        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_NOTIFICAITON_CENTER_READ_MESSAGE);
            // A one-pair form body containing only messageId.
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("messageId", mMessageId));
            }};

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // The bundle key is spelled exactly as shown, and readers of the bundle must
                    // match it character for character.
                    addResponseToBundle(entity.getString(), "notificaiton-center-read-messages");
                    successCallback();

                }

                public void onException(ResponseNetworkEntity entity) {
                    // The handler receives this Caller; failureCallback is reached only on a false
                    // return.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The token is attached, then the form is posted.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, postData);
        }
    }
}

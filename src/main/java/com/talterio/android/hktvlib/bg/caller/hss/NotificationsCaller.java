/*
 * Loads one page of notification center messages with a GET request. fetch creates an inner
 * Caller. It runs the Caller immediately if the OCC token is ready, or registers it with
 * TokenUtils as a waiting task. The task builds a query from the paging values, the current OCC
 * language code and a fixed includeType value, appends it to the notification endpoint URL, and
 * sends it with the OCC app token. On success the response string is put into the page bundle
 * under the notifications key before successCallback. On error OCCExceptionHandler gets the first
 * chance, and failureCallback runs only when it returns false.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationsCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public NotificationsCaller(Bundle page) {
        super(page);
    }

    /**
     * A fresh Caller per call; with no token ready, nothing is sent from this method.
     */
    public void fetch(int offset, int limit) {
        Caller caller = new Caller(offset, limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run, which is why cancel guards against it.
         */
        private OCCHttpRequest mRequest;
        private String mOffset;
        private String mLimit;

        public Caller(int offset, int limit) {
            // For example fetch(1, 10) becomes currentPage "1" and pageSize "10".
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_NOTIFICATION_CENTER_GET_MESSAGE);
            // The language code is read when the task runs, not when fetch is called.
            ArrayList<NameValuePair> qs = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("currentPage", mOffset));
                add(new BasicNameValuePair("pageSize", mLimit));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The includeType value is a constant, so every request from this class sends
                // includeType=UNLIMITED_ADDON.
                add(new BasicNameValuePair("includeType", "UNLIMITED_ADDON"));
            }};

            // The parameters are appended to the base URL after a '?' separator.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(qs));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // This key uses underscores, unlike the hyphenated keys of the sibling
                    // callers; code reading the bundle must use it exactly as written.
                    addResponseToBundle(entity.getString(), "message_center_get_notifications");
                    successCallback();

                }

                public void onException(ResponseNetworkEntity entity) {
                    // A false return from the handler means it did not take the error, and only
                    // then is failureCallback called with the entity's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The token is set on the request, then the GET is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

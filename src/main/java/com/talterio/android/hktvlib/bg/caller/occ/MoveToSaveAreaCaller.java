/*
 * Sends a POST that moves a shared custom list into the save area and stores the raw response in
 * the result Bundle. fetch runs the inner Caller at once when the OCC token is ready; otherwise it
 * wraps the Caller in another Runnable and hands that to TokenUtils. run checks that the endpoint
 * is configured, posts the language and list code as form pairs with the OCC app token, and
 * reports the outcome. Unlike the GET callers, exceptions skip OCCExceptionHandler and go straight
 * to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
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

public class MoveToSaveAreaCaller extends HKTVCaller {
    public MoveToSaveAreaCaller(Bundle returnData) {
        super(returnData);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * caller is effectively final, so the anonymous Runnable below can use it. The queued task is
     * that wrapper rather than the Caller itself, so TokenUtils never receives the
     * HKTVAPICancellable object.
     */
    public void fetch(final String customListCode) {
        Caller caller = new Caller(customListCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mCustomListCode;
        private OCCHttpRequest mHttpRequest;

        private Caller(String customListCode) {
            mCustomListCode = customListCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_MOVE_TO_SAVE_AREA);
            // An empty or null endpoint ends the request early with IllegalAccessException, before
            // any request is built, so a later cancel does nothing.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }
            // The list code is sent under the name "shareListCode", even though fetch calls it
            // customListCode.
            final ArrayList<NameValuePair> postBody = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("shareListCode", mCustomListCode));
            }};


            // The URL is logged at verbose level and the body at debug level, so they may show up
            // at different log settings.
            LogUtils.v(TAG, "url: " + url);
            LogUtils.d(TAG, "postBody: " + postBody.toString());

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Every exception goes directly to failureCallback, with no retry or token
                    // handling here.
                    failureCallback(response.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "move-to-save-area");
                    successCallback();
                }
            }, false);
            mHttpRequest.addOCCAPIAppToken();
            // The pairs are sent as the POST body, not as a query string on the URL.
            mHttpRequest.post(url, postBody);
        }
    }
}

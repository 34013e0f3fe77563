/*
 * Saves a shared list through the OCC save-shared-list endpoint and stores the reply in the bundle
 * under "save-shared-list". fetch builds a Caller from the list code and name. run checks that a
 * URL exists, builds the form fields, attaches the app token and posts. Unlike the other callers
 * in this package, it sends every error straight to failureCallback, with no 400 or OCC-handler
 * step.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveSharedListCaller extends HKTVCaller {
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mHttpRequest;

        /**
         * Both inputs are final, so they are fixed when the Caller is built and read only in run.
         */
        private final String mCustomListCode;
        private final String mName;

        private Caller(String customListCode, String name) {
            mCustomListCode = customListCode;
            mName = name;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_SAVE_SHARED_LIST);
            // If no URL is configured, the request fails at once with an IllegalAccessException
            // and nothing is sent.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // shareListCode and name are each sent only when they are non-empty, but lang is
            // always sent. For example, code "X1" with an empty name sends only shareListCode and
            // lang.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                if (!TextUtils.isEmpty(mCustomListCode))
                    add(new BasicNameValuePair("shareListCode", mCustomListCode));
                if (!TextUtils.isEmpty(mName))
                    add(new BasicNameValuePair("name", mName));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            // The inputs are logged under a literal tag, while the URL goes under TAG at verbose
            // level.
            LogUtils.d("SaveSharedListCaller", "customListCode: " + mCustomListCode);
            LogUtils.d("SaveSharedListCaller", "name: " + mName);
            LogUtils.v(TAG, "url: " + url);
            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "save-shared-list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Every error, including a 400, ends here, with the response's exception
                    // passed to failureCallback.
                    failureCallback(response.getException());
                }
            }, false)).addOCCAPIAppToken();
            mHttpRequest.post(url, params, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }

    public SaveSharedListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(final String customListCode, final String name) {
        final SaveSharedListCaller.Caller caller = new SaveSharedListCaller.Caller(customListCode, name);
        // When the token is not ready, the code queues a plain Runnable that calls caller.run()
        // instead of the Caller itself, so the queued object does not expose the Caller's cancel
        // method.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(
                    new Runnable() {
                        @Override
                        public void run() {
                            caller.run();
                        }
                    }
            );
    }
}

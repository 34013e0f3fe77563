/*
 * Fetches the stores index for street "main" in a caller-chosen language and stores the raw
 * response in the result Bundle under a configurable key. fetch either runs the inner Caller at
 * once, when the OCC token is ready, or hands it to TokenUtils. run adds user-id parameters, sends
 * a GET with the OCC app token, and passes declined exceptions to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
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

public class ListStoresIndexCaller extends HKTVCaller {

    /**
     * Key used to store the response. It defaults to "list-stores-index" and is set only in the
     * constructors, so two instances with different tags can keep their results apart in the
     * Bundle.
     */
    private String mBundleTag;

    public ListStoresIndexCaller(Bundle returnData) {
        super(returnData);
        mBundleTag = "list-stores-index";
    }

    /**
     * Lets a screen keep more than one stores-index result, for example under
     * "list-stores-index-en" as well as the default key.
     */
    public ListStoresIndexCaller(Bundle returnData, String bundleTag) {
        super(returnData);
        mBundleTag = bundleTag;
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * lang goes straight into the query without using LanguageCodeUtils, so the caller decides the
     * language.
     */
    public void fetch(final String lang) {
        Caller caller = new Caller(lang);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mLang;

        public Caller(String lang) {
            mLang = lang;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String API = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_LIST_STORES_INDEX);
            // street_id is always "main". lang is added even when it is null or empty, unlike the
            // optional pairs in other callers.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("street_id", "main"));
                add(new BasicNameValuePair("lang", mLang));
            }};

            // Any user-id pairs go into the same list, so they follow street_id and lang in the
            // query string.
            ParamUtils.addUserIdParam(params);

            String url = String.format("%s?%s", API, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A true result means OCCExceptionHandler handled the error, and no failure
                    // callback is made.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Uses mBundleTag instead of a fixed key, so the key chosen at construction is
                    // where the response is stored.
                    addResponseToBundle(response.getString(), mBundleTag);
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

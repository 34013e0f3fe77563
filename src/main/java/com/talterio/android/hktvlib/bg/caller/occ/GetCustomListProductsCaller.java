/*
 * Fetches one page of products in a custom list from the new OCC API and stores the raw body under
 * "get-custom-list-products". fetch copies its arguments into a Caller, which runs straight away
 * when the OCC token is ready and otherwise waits in the TokenUtils queue. When it runs, Caller
 * builds a query from those arguments plus language, a fixed version and a user id. It then sends
 * a GET carrying the app token and reports through successCallback or failureCallback.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCustomListProductsCaller extends HKTVCaller {
    public GetCustomListProductsCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String customListCode, int currentPage, int pageSize, String sort, String category) {
        Caller caller = new Caller(customListCode, currentPage, pageSize, sort, category);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mCustomListCode;
        private String mCurrentPage;
        private String mPageSize;
        private String mSort;
        private String mCategory;

        /**
         * The page numbers are converted once with String.valueOf because each query pair takes a
         * string value; for example, currentPage 2 and pageSize 30 become "2" and "30". The code
         * list, sort and category are kept exactly as passed, null included.
         */
        public Caller(String customListCode, int currentPage, int pageSize, String sort, String category) {
            mCustomListCode = customListCode;
            mCurrentPage = String.valueOf(currentPage);
            mPageSize = String.valueOf(pageSize);
            mSort = sort;
            mCategory = category;
        }

        @Override
        public void cancel() {
            // Before run has created a request there is nothing to cancel. A Caller still queued
            // for the token is not touched by cancel, so it will still send its request once it
            // runs.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // The anonymous ArrayList subclass fills itself in its instance initializer, which is
            // why the pairs can read the Caller's fields. It is also why ParamUtils.addUserIdParam
            // receives this, the list being built.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CUSTOM_LIST_PRODUCTS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("customListCode", mCustomListCode));
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            add(new BasicNameValuePair("currentPage", mCurrentPage));
                            add(new BasicNameValuePair("pageSize", mPageSize));
                            add(new BasicNameValuePair("sort", mSort));
                            add(new BasicNameValuePair("category", mCategory));
                            // version is fixed at V2 for every request from this caller, whatever
                            // fetch is given.
                            add(new BasicNameValuePair("version", "V2"));
                            // The user id pair is added by passing the list itself, after all the
                            // fixed pairs.
                            ParamUtils.addUserIdParam(this);
                        }
                    }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-custom-list-products");

                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback runs only when OCCExceptionHandler returns false for this
                    // response; on a true return this class makes no callback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}

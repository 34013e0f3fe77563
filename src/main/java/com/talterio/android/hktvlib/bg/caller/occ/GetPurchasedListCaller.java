/*
 * Fetches one page of purchased items from the OCC endpoint returned by getNewOccAPI and stores
 * the response text in the HKTVCaller bundle under a configurable key. fetch wraps sort, category,
 * page and page size in a Caller. It runs the Caller immediately when the OCC token is ready, and
 * otherwise queues it with TokenUtils. The Caller turns those values plus language, a fixed
 * version and the user id into a query string and sends a GET with the OCC app token. The response
 * then goes to successCallback, or to failureCallback after the OCC handler declines the error.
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
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPurchasedListCaller extends HKTVCaller {
    /**
     * Bundle key for the response text, fixed at construction; the one-argument constructor uses
     * "get-purchased-list".
     */
    private final String mApiRightTag;

    public GetPurchasedListCaller(Bundle bundle, String apiRightTag) {
        super(bundle);
        mApiRightTag = apiRightTag;
    }

    public GetPurchasedListCaller(Bundle bundle) {
        this(bundle, "get-purchased-list");
    }

    /**
     * Returns true for the base replace hook; its effect is decided in HKTVCaller.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * currentPage and pageSize are passed through as they are, with no range check, so zero or
     * negative values reach the server unchanged.
     */
    public void fetch(String sort, String category, int currentPage, int pageSize) {
        Runnable caller = new GetPurchasedListCaller.Caller(sort, category, currentPage, pageSize);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * All four values are kept as strings. mOffset holds the page number and mLimit the page
         * size: fetch(s, c, 2, 20) stores "2" and "20", which are sent as currentPage=2 and
         * pageSize=20.
         */
        private String mSort, mCategory, mOffset, mLimit;

        public Caller(String sort, String category, int currentPage, int pageSize) {
            super();
            mSort = sort;
            mCategory = category;
            this.mOffset = String.valueOf(currentPage);
            this.mLimit = String.valueOf(pageSize);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String occAPI = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PURCHASED_LIST);
            // sort and category are added as given, even when null or empty; how such a value is
            // written is left to OCCUtils.convertToQueryString.
            ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("sort", mSort));
                add(new BasicNameValuePair("category", mCategory));
                add(new BasicNameValuePair("currentPage", mOffset));
                add(new BasicNameValuePair("pageSize", mLimit));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // version is always sent as V2, with no way to change it through fetch.
                add(new BasicNameValuePair("version", "V2"));
            }};
            // The user id pair is appended last, after version.
            ParamUtils.addUserIdParam(nvp);

            String API = String.format("%s?%s", occAPI, OCCUtils.convertToQueryString(nvp));

            int appType = HKTVLibConfig.APP_TYPE_HKTVMALL;
            LogUtils.d(TAG, API);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity occResponseNetworkEntity) {
                    // Caller.this lets the handler act on this runnable; failureCallback runs only
                    // when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(occResponseNetworkEntity, Caller.this, true)) {
                        failureCallback(occResponseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity occResponseNetworkEntity) {
                    // The key chosen at construction is used here, before success is signalled.
                    addResponseToBundle(occResponseNetworkEntity.getString(), mApiRightTag);
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}

/*
 * Fetches one page of a custom product list, used here for recently viewed items, from the OCC
 * endpoint returned by getNewOccAPI. It stores the response text in the HKTVCaller bundle under
 * "get-custom-list-products". fetch captures the list code, page, page size, sort and category in
 * a Caller, and runs it immediately or queues it with TokenUtils until the OCC token is ready. The
 * Caller drops a blank list code or sort, always sends category, language, paging and version V2,
 * appends the user id, and sends a GET with the OCC app token. Outcomes go to successCallback, or
 * to failureCallback when the OCC handler declines the error.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetRecentlyViewListCaller extends HKTVCaller {

    public GetRecentlyViewListCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Returns true for the base replace hook; its effect is decided in HKTVCaller.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * sort comes before category here, the reverse of GetPurchasedListCaller.fetch, so the
     * argument order must be checked when switching between them.
     */
    public void fetch(String customListCode, int currentPage, int pageSize, String sort, String category) {
        Runnable caller = new GetRecentlyViewListCaller.Caller(customListCode, currentPage, pageSize, sort, category);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Page number and size are turned into strings in the constructor: currentPage 1 and
         * pageSize 30 become "1" and "30".
         */
        private String mCurrentPage, mCustomListCode, mPageSize, mCategory, mSort;

        public Caller(String customListCode, int currentPage, int pageSize, String sort, String category) {
            super();
            mCustomListCode = customListCode;
            mCurrentPage = String.valueOf(currentPage);
            mPageSize = String.valueOf(pageSize);
            mSort = sort;
            mCategory = category;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String occAPI = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_RECENTLY_VIEW_LIST);
            // Double-brace initialisation: the conditions below run inside an anonymous ArrayList
            // subclass when run is called.
            ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>() {{

                // A null or empty customListCode is left out completely instead of being sent
                // empty.
                if (!StringUtils.isNullOrEmpty(mCustomListCode)) {
                    add(new BasicNameValuePair("customListCode", mCustomListCode));
                }
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("currentPage", mCurrentPage));
                add(new BasicNameValuePair("pageSize", mPageSize));
                // Sort follows the same rule as the list code, but category is always added, even
                // when null.
                if (!StringUtils.isNullOrEmpty(mSort)) {
                    add(new BasicNameValuePair("sort", mSort));
                }
                add(new BasicNameValuePair("category", mCategory));
                add(new BasicNameValuePair("version", "V2"));
            }};
            // The user id pair is appended after version.
            ParamUtils.addUserIdParam(nvp);

            String API = String.format("%s?%s", occAPI, OCCUtils.convertToQueryString(nvp));

            LogUtils.d(TAG, API);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity occResponseNetworkEntity) {
                    // Caller.this lets the handler act on this runnable; the raw exception is
                    // reported only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(occResponseNetworkEntity, Caller.this, true)) {
                        failureCallback(occResponseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity occResponseNetworkEntity) {
                    // The key is "get-custom-list-products", not a name based on this class, so
                    // bundle readers must use that string.
                    addResponseToBundle(occResponseNetworkEntity.getString(), "get-custom-list-products");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}

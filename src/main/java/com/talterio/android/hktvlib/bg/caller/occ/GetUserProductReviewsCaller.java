/*
 * Fetches one page of a user's product reviews from an OCC endpoint and stores the raw response
 * text in the caller's bundle. fetch packs the filters into a Caller, which runs at once if the
 * OCC token is ready and otherwise waits in TokenUtils' queue. Caller.run builds a GET URL from
 * the filters, attaches the app token and sends it. The listener stores the body under
 * "get-user-product-reviews" and signals success, or lets OCCExceptionHandler handle a failure
 * before reporting one.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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

public class GetUserProductReviewsCaller extends HKTVCaller {
    public GetUserProductReviewsCaller(Bundle configBundle) {
        super(configBundle);
    }

    /**
     * Reports false to HKTVCaller; the other callers in this package report true, so change this
     * only with the base class in view.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * currentPage and pageSize are turned into strings as they are; no range check is done here,
     * so a negative page is sent as given.
     */
    public void fetch(String userId,
                      String category,
                      String rate,
                      String sort,
                      boolean isMySelf,
                      int currentPage,
                      int pageSize) {
        Caller caller = new Caller(userId, category, rate, sort, isMySelf, currentPage, pageSize);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Serves both as the Runnable given to TokenUtils and as the cancellable handle given to
     * OCCExceptionHandler, so the request is held on the instance.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null until run() creates the request, so cancel() does nothing before then.
         */
        private OCCHttpRequest mRequest;

        private String mUserId;
        private String mCategory;
        private String mRate;
        private String mSort;
        private boolean mMySelf;
        /**
         * Despite its name, this holds the page number (currentPage 3 becomes "3") and is sent as
         * the currentPage parameter.
         */
        private String mOffset;
        private String mLimit;

        public Caller(String userId,
                      String category,
                      String rate,
                      String sort,
                      boolean isMySelf,
                      int currentPage,
                      int pageSize) {
            mUserId = userId;
            mCategory = category;
            mRate = rate;
            mSort = sort;
            mMySelf = isMySelf;
            mOffset = Integer.toString(currentPage);
            mLimit = Integer.toString(pageSize);
        }

        @Override
        public void cancel() {
            // The null check covers a cancel that arrives while the Caller is still waiting for
            // the token.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The anonymous ArrayList is rebuilt on each run, so the query always reflects this
            // Caller's fields; for example isMySelf true is sent as myReview=true.
            final String apiUrl = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_USER_PRODUCT_REVIEWS), OCCUtils.convertToQueryString(
                new ArrayList<NameValuePair>() {{
                    add(new BasicNameValuePair("currentPage",   mOffset));
                    add(new BasicNameValuePair("pageSize",      mLimit));
                    add(new BasicNameValuePair("sort",          mSort));
                    add(new BasicNameValuePair("rate",          mRate));
                    add(new BasicNameValuePair("myReview",      String.valueOf(mMySelf)));
                    add(new BasicNameValuePair("category",      mCategory));
                    add(new BasicNameValuePair("userId",        mUserId));
                    // The language code is read when run() executes, not when fetch() was called,
                    // so a Caller that waited for the token uses the language current at send
                    // time.
                    add(new BasicNameValuePair("lang",          LanguageCodeUtils.getOCCLangCode()));
                }}
            ));

            LogUtils.d(TAG, apiUrl);

            // The second constructor argument is false for every caller in this package.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-user-product-reviews");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler gets first chance at the error; failureCallback fires only when
                    // it returns false, so a handled error reaches neither callback from here.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            // The app token is added after the request is built and before get() sends it; calling
            // get first would send the request without it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(apiUrl);
        }
    }
}

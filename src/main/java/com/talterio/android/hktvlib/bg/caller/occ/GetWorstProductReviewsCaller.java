/*
 * Fetches a page of worst product reviews, filtered by zone, category and period, from the OCC
 * API. The raw JSON is stored in the cache Bundle under "get-worst-product-reviews", followed by
 * successCallback or failureCallback. fetch runs the Caller at once when the OCC token is ready
 * and otherwise leaves it queued in TokenUtils. Unlike the replace-style callers, addReplace here
 * returns false.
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

public class GetWorstProductReviewsCaller extends HKTVCaller {

    private class Caller implements Runnable, HKTVAPICancellable {
        private String mZone;
        private String mCategory;
        private String mPeriod;
        private String mOffset;
        private String mLimit;

        private OCCHttpRequest mRequest;

        /**
         * offset is sent as currentPage and limit as pageSize. Example: offset 0, limit 10 becomes
         * currentPage=0 and pageSize=10 in the query.
         */
        private Caller(String zone, String category, String period, int offset, int limit) {
            mZone = zone;
            mCategory = category;
            mPeriod = period;
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        @Override
        public void cancel() {
            // Has no effect until run has assigned mRequest.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The URL is built from the getOccAPI host with only the six listed parameters; no
            // user id or version parameter is added here.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_WORST_PRODUCT_REVIEWS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("currentPage", mOffset));
                        add(new BasicNameValuePair("pageSize", mLimit));
                        add(new BasicNameValuePair("period", mPeriod));
                        add(new BasicNameValuePair("category", mCategory));
                        add(new BasicNameValuePair("zone", mZone));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }})
            );
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-worst-product-reviews");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // Only an error that OCCExceptionHandler does not take (a false return) is
                    // forwarded to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    public GetWorstProductReviewsCaller(Bundle cache) {
        super(cache);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(String zone, String category, String period, int offset, int limit) {
        Caller caller = new Caller(zone, category, period, offset, limit);
        // With the token ready, the request starts on the calling thread; otherwise the Caller is
        // parked in TokenUtils until the token is available.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
}

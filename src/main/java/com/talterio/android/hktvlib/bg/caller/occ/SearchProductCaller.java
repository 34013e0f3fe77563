/*
 * Runs product searches against either the OCC search API or a configured open-search endpoint, as
 * a GET with query parameters. The public fetch overloads lead into two entry points: one builds a
 * Caller with query, promotion code, offset and limit, and the other builds a CallerWithIndex that
 * also carries an index label and an aggregation flag. Each entry point runs its task at once when
 * the OCC token is ready, or otherwise hands it to TokenUtils as a waiting task. On success the
 * response text is added to the bundle under "search-product", with the index attached in the
 * indexed variant, and successCallback is invoked.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCSearchQueryBuilder;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchProductCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return false;
    }

    public SearchProductCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Turns the query builder into a query string through OCCSearchHelper and uses an empty
     * promotion code.
     */
    public void fetch(OCCSearchQueryBuilder builder, int offset, int limit) {
        fetch(OCCSearchHelper.buildQuery(builder), "", offset, limit);
    }

    public void fetch(OCCSearchQueryBuilder builder, String promotionCode, int offset, int limit) {
        fetch(OCCSearchHelper.buildQuery(builder), promotionCode, offset, limit);
    }

    /**
     * Used for a plain query string without a promotion; the promotionCode parameter is still
     * sent, with an empty value.
     */
    public void fetch(String searchQuery, int offset, int limit) {
        fetch(searchQuery, "", offset, limit);
    }

    public void fetch(String searchQuery, String promotionCode, int offset, int limit) {
        Caller caller = new Caller(searchQuery, promotionCode, offset, limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * The index variants always send an empty promotion code, and those without an offset start at
     * 0. For example, fetch(2, "q", 20, true) becomes fetch("2", "q", 0, 20, true).
     */
    public void fetch(int index, String searchQuery, int limit, boolean withAggregation) {
        fetch(Integer.toString(index), searchQuery, 0, limit, withAggregation);
    }

    public void fetch(String index, String searchQuery, int limit, boolean withAggregation) {
        fetch(index, searchQuery, 0, limit, withAggregation);
    }

    public void fetch(int index, String searchQuery, int offset, int limit, boolean withAggregation) {
        fetch(Integer.toString(index), searchQuery, offset, limit, withAggregation);
    }

    public void fetch(String index, String searchQuery, int offset, int limit, boolean withAggregation) {
        CallerWithIndex caller = new CallerWithIndex(index, searchQuery, "", offset, limit, withAggregation);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private String mSearchQuery;
        private String mPromotionCode;
        /**
         * Offset and limit are held as strings because they go straight into name-value pairs. The
         * offset is sent as currentPage and the limit as pageSize.
         */
        private String mOffset;
        private String mLimit;

        private OCCHttpRequest mRequest;

        public Caller(String searchQuery, String promotionCode, int offset, int limit) {
            mSearchQuery = searchQuery;
            mPromotionCode = promotionCode;
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String finalApiUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_SEARCH_PRODUCT);
            // With open search disabled, the OCC search URL is kept. With it enabled and no
            // customer group configured (null or empty), open search is always used. With a group
            // configured, open search is used only when a token package exists and its
            // customer-group set contains that group. For example, group "X" with token groups
            // {"X","Y"} picks open search, while {"Y"} or a missing token package keeps the OCC
            // URL.
            if (HKTVLibHostConfig.ENABLE_OPEN_SEARCH_API) {
                if (HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP != null &&
                        !TextUtils.isEmpty(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)) {
                    TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
                    if (occTokenPackage != null && occTokenPackage.getCustomerGroupLimitsHashSet() != null &&
                            occTokenPackage.getCustomerGroupLimitsHashSet().contains(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)) {
                        finalApiUrl = HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
                    }
                } else {
                    finalApiUrl = HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
                }
            }
            // All five parameters are always sent, so an empty promotion code still appears as
            // promotionCode with an empty value.
            String urlStr = String.format("%s?%s", finalApiUrl, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("query", mSearchQuery));
                    add(new BasicNameValuePair("promotionCode", mPromotionCode));
                    add(new BasicNameValuePair("currentPage", mOffset));
                    add(new BasicNameValuePair("pageSize", mLimit));
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            }));

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity e) {
                    // Errors that the OCC handler takes care of stop here; only those it does not
                    // handle reach failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "search-product");
                    successCallback();
                }
            }, false);

            // The app token is attached before get so that it goes out with this request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(urlStr);
        }
    }


    private class CallerWithIndex implements Runnable, HKTVAPICancellable {
        /**
         * Label handed to addResponseToBundle together with the response. An int index arrives
         * here as its decimal string, so 3 becomes "3".
         */
        private String index;
        private String mSearchQuery;
        String mPromotionCode;
        String mOffset;
        String mLimit;
        /**
         * The initial value of true is always overwritten by the constructor.
         */
        boolean withAggregation = true;

        private OCCHttpRequest mRequest;

        public CallerWithIndex(String index, String searchQuery, String promotionCode, int offset, int limit, boolean withAggregation) {
            this.index = index;
            mSearchQuery = searchQuery;
            mPromotionCode = promotionCode;
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
            this.withAggregation = withAggregation;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // This is the same endpoint choice as in Caller.run, so the two copies must change
            // together to keep both search paths on the same endpoint.
            String finalApiUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_SEARCH_PRODUCT);
            if (HKTVLibHostConfig.ENABLE_OPEN_SEARCH_API) {
                if (HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP != null &&
                        !TextUtils.isEmpty(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)) {
                    TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
                    if (occTokenPackage != null && occTokenPackage.getCustomerGroupLimitsHashSet() != null &&
                            occTokenPackage.getCustomerGroupLimitsHashSet().contains(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)) {
                        finalApiUrl = HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
                    }
                } else {
                    finalApiUrl = HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
                }
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("query", mSearchQuery));
                    add(new BasicNameValuePair("promotionCode", mPromotionCode));
                    add(new BasicNameValuePair("currentPage", mOffset));
                    add(new BasicNameValuePair("pageSize", mLimit));
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

                }
            };

            // The flag is sent only when it is false. When it is true the parameter is left out,
            // and the list matches Caller's exactly.
            if (!withAggregation) {
                params.add(new BasicNameValuePair("withAggregation", "false"));
            }

            String urlStr = String.format("%s?%s", finalApiUrl, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity e) {
                    if (!OCCExceptionHandler.handleOCCHttpException(e, CallerWithIndex.this, true)) {
                        failureCallback(e.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    // Unlike Caller, this stores the response with 0 and the index string as well
                    // as the key.
                    addResponseToBundle(e.getString(), "search-product", 0, CallerWithIndex.this.index);
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(urlStr);
        }
    }
}

/*
 * Parses stored "get-user-sort" responses about one user's reviews on a background thread. Each
 * response is read twice, as an IndiaJSONObject for the "sort" array and through Gson as a
 * UserSortBean. From these the parser builds the sort options, a single "category" filter and a
 * ProductCustomerReview that summarises per-star counts, holding all three in Parser fields. Each
 * response overwrites what the one before it set. The success callback runs on the creating
 * thread's looper and receives these values together with the shared mList, which parseAll and
 * clear empty.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCustomerReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.UserSortBean;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductReviewParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class GetCommunityUserReviewsSortParser extends HKTVPaginationParser {

    /**
     * Held while each response is parsed and while the success callback runs.
     */
    private Object mLock = new Object();
    /**
     * Tied to the looper of the thread that constructs this parser; every callback is posted here.
     */
    private Handler mInternalHandler = new Handler();
    private List<ProductReviewCollection> mList = new ArrayList<>();
    private Callback mCallback;

    @Override
    public boolean parseLast(Bundle result) {
        try {
            // A missing key throws BundleKeyNotFoundException, so false is returned and nothing is
            // parsed.
            String response = getLastResponse(result, "get-user-sort");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseAll(Bundle result) {
        try {
            List<String> responses = getAllResponse(result, "get-user-sort");
            mList.clear();
            // True only means the thread was started; results come through the callback.
            new Thread(new Parser(responses)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public void clear(Bundle result) {
        setTotal(0);
        mList.clear();
        // Also drops the stored responses under the same key.
        clearAllResponse(result, "get-user-sort");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private Exception mException;
        private List<String> mResponses;
        /**
         * Holds the response being parsed, so the catch block can test that exact text for a
         * maintenance reply.
         */
        private String mCurrent;
        /**
         * These start empty (the review starts null) and are replaced for each response. With an
         * empty mResponses list, onSuccess still fires with empty lists and a null review.
         */
        private List<ResultSort> mResultSorts = new ArrayList<>();
        private List<ResultSimpleFilter> mResultSimpleFilters = new ArrayList<>();
        private ProductCustomerReview mProductCustomerReview;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(final String response) {
            // Wraps the single response in a one-element list so run handles both constructors
            // alike.
            mResponses = new ArrayList<String>() {
                {
                    add(response);
                }
            };
        }

        /**
         * Produces a list holding exactly one filter named "category", with one option per bean in
         * bean order. Each option copies selected, name and code, and its count is set to 0. For
         * example, two beans give one filter with two options.
         */
        private List<ResultSimpleFilter> parseCategoryFilter(List<UserSortBean.CategoryBean> categoryBeans){
            List<ResultSimpleFilter> filterList = new ArrayList<>();

            List<ResultSimpleFilter.Option> optionList = new ArrayList<>();
            for (int i = 0; i < categoryBeans.size(); i++) {
                UserSortBean.CategoryBean categoryBean = categoryBeans.get(i);
                ResultSimpleFilter.Option resultSimpleFilter = new ResultSimpleFilter.Option();
                resultSimpleFilter.count = 0;
                resultSimpleFilter.selected = categoryBean.isSelected();
                resultSimpleFilter.name = categoryBean.getName();
                resultSimpleFilter.code = categoryBean.getCode();
                optionList.add(resultSimpleFilter);
            }

            ResultSimpleFilter simpleFilter = new ResultSimpleFilter();
            simpleFilter.name = "category";
            simpleFilter.options = optionList;

            filterList.add(simpleFilter);

            return filterList;
        }

        private void parseJSON(String response){
            synchronized (mLock) {
                // Any malformed text throws here or in the Gson call, which stops the loop in run
                // and leads to onFailure.
                IndiaJSONObject jsonObjectResponse = new IndiaJSONObject(response);

                UserSortBean userSortBean = GsonUtils.get().fromJson(response, UserSortBean.class);
                // The rating summary is built first; if it throws, the sorts and filters for this
                // response are not set.
                parseProductCustomerReview(userSortBean);
                mResultSorts = ResultSortParser.parse(jsonObjectResponse.getJSONArray("sort"));
                mResultSimpleFilters = parseCategoryFilter(userSortBean.getCategory());
            }
        }

        /**
         * Scans the filter beans and keeps counts whose code matches "rating1" to "rating5" or
         * "all", ignoring case. Other codes are ignored, a code that is absent leaves 0, and a
         * repeated code keeps its last count. For example, filters {rating5: 7, all: 12} give
         * "5"→7, the other stars 0, and reviewCount 12.
         */
        private void parseProductCustomerReview(UserSortBean userSortBean){
            ProductCustomerReview customerReview = new ProductCustomerReview();

            int rating1 = 0;
            int rating2 = 0;
            int rating3 = 0;
            int rating4 = 0;
            int rating5 = 0;
            int rating_all = 0;

            for (int i = 0; i < userSortBean.getFilter().size(); i++) {
                UserSortBean.FilterBean filterBean = userSortBean.getFilter().get(i);
                if (filterBean.getCode().equalsIgnoreCase("rating1")) {
                    rating1 = filterBean.getCount();
                } else if (filterBean.getCode().equalsIgnoreCase("rating2")) {
                    rating2 = filterBean.getCount();
                } else if (filterBean.getCode().equalsIgnoreCase("rating3")) {
                    rating3 = filterBean.getCount();
                } else if (filterBean.getCode().equalsIgnoreCase("rating4")) {
                    rating4 = filterBean.getCount();
                } else if (filterBean.getCode().equalsIgnoreCase("rating5")) {
                    rating5 = filterBean.getCount();
                } else if (filterBean.getCode().equalsIgnoreCase("all")) {
                    rating_all = filterBean.getCount();
                }
            }

            // Keys are the digit strings "1" to "5"; every key is always present, even when its
            // count is 0.
            Dictionary<String, Integer> reviewRating = new Hashtable<>();
            reviewRating.put("1", rating1);
            reviewRating.put("2", rating2);
            reviewRating.put("3", rating3);
            reviewRating.put("4", rating4);
            reviewRating.put("5", rating5);

            customerReview.name = userSortBean.getUser().getName();
            customerReview.membershipLevel = userSortBean.getUser().getMembershipLevel();
            customerReview.accountSince = userSortBean.getUser().getAccountSince();
            // Taken from the "all" filter, not from the sum of the five star counts, so the two
            // can differ.
            customerReview.reviewCount = rating_all;
            customerReview.reviewRating = reviewRating;

            mProductCustomerReview = customerReview;
        }

        private void parseProductReviewCollections(IndiaJSONArray productReviewCollectionArray){
            for (int i = 0; i < productReviewCollectionArray.length(); i++) {
                ProductReviewCollection productReviewCollection = ProductReviewParser.parseProductReviewCollection(productReviewCollectionArray.getJSONObject(i));
                mList.add(productReviewCollection);
            }
        }

        private void parsePagination(IndiaJSONObject pagination) {
            setTotal(pagination.getInt("totalResults"));
        }

        @Override
        public void run() {
            try {

                for (String response : mResponses) {
                    mCurrent = response;

                    parseJSON(response);
                }

                // Posted only after every response has parsed; a failure on any response skips
                // this.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                // Sorts, filters and review come from the last response parsed;
                                // mList is the shared list itself.
                                mCallback.onSuccess(mList, mResultSorts, mResultSimpleFilters, mProductCustomerReview);
                            }
                        }
                    }
                });

            } catch (final Exception e) {
                // A maintenance reply in the failing text is turned into a
                // HybrisMaintenanceException; any other failure is forwarded as thrown.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both methods are invoked on the thread whose looper backs mInternalHandler.
     */
    public interface Callback {
        void onSuccess(List<ProductReviewCollection> result, List<ResultSort> resultSorts, List<ResultSimpleFilter> resultSimpleFilters, ProductCustomerReview productCustomerReview);

        void onFailure(Exception e);
    }
}

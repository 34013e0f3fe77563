/*
 * Parses stored user product review pages on a background thread into a shared review list plus
 * sort options, filters, the reviewer's summary and the total count. parseAll clears the list and
 * reparses every response under "get-user-product-reviews", while parseLast appends only the
 * newest page, so paging adds each new page's reviews to mList. For each response, reviews are
 * appended, but the customer summary, sorts, filters and total are replaced, so the last response
 * parsed decides them. Results are posted to a Handler bound to the constructing thread's Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCustomerReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductReviewParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSimpleFilterParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class GetUserProductReviewsParser extends HKTVPaginationParser {

    private Callback mCallback;

    /**
     * Guards mList between the worker thread that appends to it, the handler thread that hands it
     * to onSuccess, and parseAll and clear, which empty it.
     */
    private Object mLock = new Object();

    private Handler mInternalHandler = new Handler();

    /**
     * Accumulates reviews across parses; only parseAll and clear empty it.
     */
    private List<ProductReviewCollection> mList = new ArrayList<>();

    public interface Callback {
        public void onSuccess(List<ProductReviewCollection> productReviewCollectionList, List<ResultSort> resultSortList, List<ResultSimpleFilter> resultSimpleFilterList, ProductCustomerReview productCustomerReview);
        public void onFailure(Exception exception);
    }

    private class Parser implements Runnable {

        private List<String> mResponses;
        private String mCurrent;
        private Exception mException;
        private List<ResultSort> mResultSorts = new ArrayList<>();
        private List<ResultSimpleFilter> mResultSimpleFilters = new ArrayList<>();
        private ProductCustomerReview mProductCustomerReview;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            final String finalResponse = response;
            // Wraps the single response in a one-element list through an instance initializer, so
            // run treats both constructors the same way.
            mResponses = new ArrayList<String>() {
                {
                    add(finalResponse);
                }
            };
        }

        private void parseJSON(String response) {
            synchronized (mLock) {
                IndiaJSONObject jObject = new IndiaJSONObject(response);

                // Reviews are appended before the other sections are read, so if a later section
                // fails, this response's reviews stay in mList even though onFailure is reported.
                parseProductReviewCollections(jObject.getJSONArray("reviews"));
                parseProductCustomerReview(jObject.getJSONObject("customerReview"));
                parsePagination(jObject.getJSONObject("pagination"));
                mResultSorts = ResultSortParser.parse(jObject.getJSONArray("sort"));
                mResultSimpleFilters = ResultSimpleFilterParser.parse(jObject.getJSONArray("filter"));
            }
        }

        private void parsePagination(IndiaJSONObject jObject) {
            // Only totalResults is used; it goes to setTotal of the pagination base class, while
            // getCount reports how many reviews are actually loaded.
            int totalResults = jObject.getInt("totalResults");
            setTotal(totalResults);
        }

        private void parseProductCustomerReview(IndiaJSONObject jObject) {
            // Copies the counts for the star keys "1" to "5" into a Hashtable under the same
            // string keys, e.g. a response with "5": 10 yields reviewRating.get("5") == 10.
            IndiaJSONObject reviewRatingObject = jObject.getJSONObject("reviewRating");
            int ratingOne = reviewRatingObject.getInt("1");
            int ratingTwo = reviewRatingObject.getInt("2");
            int ratingThree = reviewRatingObject.getInt("3");
            int ratingFour = reviewRatingObject.getInt("4");
            int ratingFive = reviewRatingObject.getInt("5");
            Dictionary<String, Integer> reviewRating = new Hashtable<>();
            reviewRating.put("1", ratingOne);
            reviewRating.put("2", ratingTwo);
            reviewRating.put("3", ratingThree);
            reviewRating.put("4", ratingFour);
            reviewRating.put("5", ratingFive);

            mProductCustomerReview = new ProductCustomerReview();
            mProductCustomerReview.name = jObject.getString("name");
            mProductCustomerReview.membershipLevel = jObject.getString("membershipLevel");
            mProductCustomerReview.accountSince = jObject.getString("accountSince");
            mProductCustomerReview.reviewCount = jObject.getInt("reviewCount");
            mProductCustomerReview.reviewRating = reviewRating;
        }

        private void parseProductReviewCollections(IndiaJSONArray jArray) {
            for (int i = 0; i < jArray.length(); i++) {
                ProductReviewCollection productReviewCollection = ProductReviewParser.parseProductReviewCollection(jArray.getJSONObject(i));
                mList.add(productReviewCollection);
            }
        }

        @Override
        public void run() {
            try {

                for (String response : mResponses) {
                    // mCurrent tracks the response being parsed so the catch block tests the one
                    // that failed.
                    mCurrent = response;
                    parseJSON(mCurrent);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Holding the lock means no parse on another thread can append to mList
                        // during the callback; mList itself is passed, not a copy, so later parses
                        // and clear change what the receiver holds.
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(mList, mResultSorts, mResultSimpleFilters, mProductCustomerReview);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // A maintenance reply becomes HybrisMaintenanceException with the message from
                // onHybrisError; other failures are passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    String message = OCCExceptionHandler.onHybrisError(mCurrent);
                    mException = new HybrisMaintenanceException(message);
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

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            List<String> responses = getAllResponse(bundle, "get-user-product-reviews");
            // Emptied before the worker starts so reparsing all pages does not duplicate reviews
            // already loaded.
            synchronized (mLock) {
                mList.clear();
            }
            new Thread(new Parser(responses)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // Does not clear mList, so the newest page's reviews are added after those already
            // loaded.
            String response = getLastResponse(bundle, "get-user-product-reviews");
            Parser parser = new Parser(response);
            new Thread(parser).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void clear(Bundle bundle) {
        // Resets the total, empties the list and removes the stored responses, so a following
        // parseAll starts from nothing.
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(bundle, "get-user-product-reviews");
    }
}

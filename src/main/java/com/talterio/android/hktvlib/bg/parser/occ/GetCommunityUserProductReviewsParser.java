/*
 * Parses stored community review-list responses for one user on a background thread and reports
 * the result through a Callback on the thread that created the parser. parseLast parses only the
 * newest response under "get-comm-user-product-reviews". parseAll empties mList and then reparses
 * every stored response. Either way a Parser thread decodes each response with Gson, appends its
 * data to the shared mList and updates the pagination total and hasNext flag, all while holding
 * mLock. The callback then gets mList itself, which keeps growing across parseLast calls until
 * parseAll or clear empties it.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCustomerReview;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class GetCommunityUserProductReviewsParser extends HKTVPaginationParser {

    /**
     * Guards mList, which the parser thread, parseAll, clear and the success callback all touch.
     */
    private Object mLock = new Object();
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs this parser, and every callback runs there.
     */
    private Handler mInternalHandler = new Handler();
    private List<CommunityBaseData.Datum> mList = new ArrayList<>();
    private Callback mCallback;

    @Override
    public boolean parseLast(Bundle result) {
        try {
            // A missing key throws BundleKeyNotFoundException, so false is returned and no thread
            // is started.
            String response = getLastResponse(result, "get-comm-user-product-reviews");
            // True only means parsing has started; the data arrives later through the callback.
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseAll(Bundle result) {
        try {
            List<String> responses = getAllResponse(result, "get-comm-user-product-reviews");
            synchronized (mLock) {
                // Emptied before the thread starts, so the reparsed responses replace the old
                // entries instead of being added a second time.
                mList.clear();
            }
            new Thread(new Parser(responses)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public void clear(Bundle result) {
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        // Also drops the stored responses under the same key, so this parser's data and its source
        // are reset together.
        clearAllResponse(result, "get-comm-user-product-reviews");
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
         * Holds the response being parsed, so the catch block in run can inspect the exact text
         * that failed.
         */
        private String mCurrent;
        private List<ResultSort> mResultSorts = new ArrayList<>();
        private List<ResultSimpleFilter> mResultSimpleFilters = new ArrayList<>();
        private ProductCustomerReview mProductCustomerReview;


        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(final String response) {
            // Wraps the single response in a one-element list so that run treats both constructors
            // the same way.
            mResponses = new ArrayList<String>() {
                {
                    add(response);
                }
            };
        }

        private void parseProductCustomerReview(IndiaJSONObject response){
            IndiaJSONObject jsonObject = response.getJSONObject("reviewRating");
            int rating1 = jsonObject.getInt("1");
            int rating2 = jsonObject.getInt("2");
            int rating3 = jsonObject.getInt("3");
            int rating4 = jsonObject.getInt("4");
            int rating5 = jsonObject.getInt("5");

            Dictionary<String, Integer> reviewRating = new Hashtable<>();
            reviewRating.put("1", rating1);
            reviewRating.put("2", rating2);
            reviewRating.put("3", rating3);
            reviewRating.put("4", rating4);
            reviewRating.put("5", rating5);

            ProductCustomerReview productCustomerReview = new ProductCustomerReview();
            productCustomerReview.name = response.getString("name");
            productCustomerReview.membershipLevel = response.getString("membershipLevel");
            productCustomerReview.accountSince = response.getString("accountSince");
            productCustomerReview.reviewCount = response.getInt("reviewCount");
            productCustomerReview.reviewRating = reviewRating;

            mProductCustomerReview = productCustomerReview;
        }

        private void parseJSON(String response){
            synchronized (mLock) {
                // The text is parsed into an IndiaJSONObject once; Gson decodes the re-serialized
                // form, and the same object supplies the pagination block. Any failure here
                // propagates to the catch in run.
                IndiaJSONObject jsonObjectResponse = new IndiaJSONObject(response);
                CommunityBaseData baseData = GsonUtils.get().fromJson(jsonObjectResponse.toString(), CommunityBaseData.class);
                // Appends rather than replaces, so successive parseLast calls pile up page after
                // page.
                mList.addAll(baseData.getData());
                parsePagination(jsonObjectResponse.getJSONObject("pagination"));
            }
        }

        private void parsePagination(IndiaJSONObject pagination) {
            // Overwritten for each response, so after parseAll these reflect the last response in
            // the list.
            setTotal(pagination.getInt("total"));
            setHasNext(pagination.getBoolean("hasNext"));
        }

        @Override
        public void run() {
            try {

                for (String response : mResponses) {
                    mCurrent = response;

                    parseJSON(response);
                }

                // Posted only after every response has parsed. If one fails, onSuccess is skipped,
                // but entries already added from earlier responses remain in mList.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                // Passes the live mList, so the receiver sees later appends and
                                // clears made by this parser.
                                mCallback.onSuccess(mList);
                            }
                        }
                    }
                });

            } catch (final Exception e) {
                // When the failing text is a maintenance reply, a HybrisMaintenanceException built
                // from it is reported instead of the original exception.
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
        void onSuccess(List<CommunityBaseData.Datum> result);

        void onFailure(Exception e);
    }
}

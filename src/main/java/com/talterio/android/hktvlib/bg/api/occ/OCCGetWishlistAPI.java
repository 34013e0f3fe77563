/*
 * Loads wishlist products one page at a time and collects them across calls. get builds a Caller
 * for one offset and limit and runs it now or gives it to TokenUtils as a waiting task while the
 * OCC token is not ready. The parser stores the pagination total in mTotals and puts each product
 * into mList keyed by product id. Results reach the Listener through the same pause-aware
 * setReturn and doReturn handoff, and on success the listener gets a copy of every product
 * gathered so far. resetList empties the collection before the list is loaded again from the
 * start.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import org.apache.http.NameValuePair;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class OCCGetWishlistAPI extends HKTVAPI {

    private static final String TAG = "OCCGetWishlistAPI";

    private Caller mCaller;
    private ResponseParser mParser;

    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler;
    /**
     * Keyed by product id and kept in insertion order; products build up over successive pages
     * until resetList.
     */
    private LinkedHashMap<String, OCCProduct> mList;

    /**
     * Starts at 1 before any response; each parsed response overwrites it.
     */
    private int mTotals = 1;

    public OCCGetWishlistAPI() {
        mInternalHandler = new Handler();
        mList = new LinkedHashMap<>();
        mParser = new OCCGetWishlistParser(this);
    }

    /**
     * Each call makes a new Caller and no earlier request is cancelled, so several pages can be in
     * flight and all add to mList.
     */
    public void get(String orderId, int offset, int limit) {

        Caller c = new Caller(offset, limit);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    private void doReturn() {
        if (mPausing) {
            return;
        }

        if (mReturned) {
            return;
        }

        if (mReturnRunnable == null) {
            return;
        }

        mInternalHandler.post(mReturnRunnable);
        // Marking the result as posted stops a later onResume from delivering it again.
        mReturned = true;
    }

    private void setReturn(Runnable returnRunnable) {
        mReturnRunnable = returnRunnable;
        // A new result is always eligible for delivery, even after an earlier one was posted.
        mReturned = false;
        doReturn();
    }

    public interface Listener {
        public void onSuccess(List<OCCProduct> products);

        public void onException(Exception e);
    }


    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * These are the JSON keys the parser reads: the pagination object, its total count and the
     * products array.
     */
    private static final String JSON_OCC_WISHLIST_PAGINATION = "pagination";
    private static final String JSON_OCC_WISHLIST_TOTAL_RESULT = "totalResults";
    private static final String JSON_OCC_WISHLIST_PRODUCT = "products";

    /**
     * An inner class, so it writes straight into the enclosing mTotals and mList; the api argument
     * is not stored.
     */
    private class OCCGetWishlistParser implements ResponseParser {

        private Exception mException;

        OCCGetWishlistParser(OCCGetWishlistAPI api) {
            mException = null;
        }

        /**
         * The pagination is read before the products, so mTotals is updated even when the product
         * step later fails.
         */
        private void parseJSON(String responseText) throws Exception {

            IndiaJSONObject json = new IndiaJSONObject(responseText);

            parsePageTotals(json.getJSONObject(JSON_OCC_WISHLIST_PAGINATION));

            parseProduct(json.getJSONArray(JSON_OCC_WISHLIST_PRODUCT));


        }

        private void parsePageTotals(IndiaJSONObject pagination) {
            // Starting at 0 means a response without pagination reports a total of zero;
            // pagination {"totalResults": 25} gives 25.
            mTotals = 0;
            if (pagination != null) {
                mTotals = pagination.getInt(JSON_OCC_WISHLIST_TOTAL_RESULT);
                LogUtils.d(TAG, "" + mTotals);
            }
        }

        private void parseProduct(IndiaJSONArray products) {

            // A missing products array leaves mList unchanged.
            if (products == null) return;

            for (int i = 0; i < products.length(); i++) {

                OCCProduct product = new OCCProduct();

                IndiaJSONObject productJSON = products.getJSONObject(i);

                OCCProductParseHelper.parseProductBrief(productJSON, product);
                OCCProductParseHelper.parseImages(productJSON.getJSONArray("images"), product);
                OCCProductParseHelper.parseLabels(productJSON.getJSONArray("labels"), product);
                OCCProductParseHelper.parsePriceList(productJSON.getJSONArray("priceList"), productJSON.optJSONObject("price"), productJSON.optJSONObject("promotionPrice"), product);
                OCCProductParseHelper.parseMainlandPriceList(productJSON.getJSONArray("mainlandPriceList"), productJSON.optJSONObject("mainlandPrice"), productJSON.optJSONObject("promotionPrice"), product);
                OCCProductParseHelper.parsePotentialPromotions(productJSON.getJSONArray("potentialPromotions"), product);
                OCCProductParseHelper.parseRecommendedPrice(productJSON.getJSONObject("recommendedPrice"), product);
                OCCProductParseHelper.parseDeliveryLabelCode(productJSON.getString("deliveryLabelCode"), product);
                OCCProductParseHelper.parseDeliveryLabelScheduleCode(productJSON.getJSONArray("deliveryLabelScheduleCode"), product);

                // Putting by id merges pages: page one adds A and B, and page two adds B and C,
                // giving A, B, C with B's value from page two, because re-putting a key keeps its
                // original position in a LinkedHashMap.
                mList.put(product.getId(), product);
            }
        }

        @Override
        public boolean run(ResponseEntity entity) {

            try {
                String result = ResponseEntityHelper.getStringFromEntity(entity);

                if (StringUtils.isNullOrEmpty(result)) {
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(result);

                return true;
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(final boolean b, final boolean isStopped, final boolean isPaused) {
            // On success the listener receives a snapshot of all products gathered so far, not
            // just this page.
            if (b) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(getList());
                        }
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onException(mException);
                        }
                    }
                });
            }
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private int mOffset;
        private int mLimit;
        private OCCHttpRequest mRequest;

        public Caller(int offset, int limit) {
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String locale = LanguageCodeUtils.getOCCLangCode();

            // The int offset and limit are passed as decimal strings with the locale.
            List<NameValuePair> queryParams = ParamUtils.getWishlistParams(Long.toString(mOffset), Long.toString(mLimit), locale);

            String url = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_WISH_LIST),
                    OCCUtils.convertToQueryString(queryParams)
            );

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity rne) {
                    // An error that OCCExceptionHandler handles for this Caller is not passed on;
                    // any other becomes the pending failure result.
                    if (OCCExceptionHandler.handleOCCHttpException(rne, Caller.this, true)) {
                        return;
                    }

                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onException(e);
                            }
                        }
                    });
                }
            });

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    /**
     * Clearing keeps the same map object, which getList also locks on.
     */
    public void resetList() {
        if (mList == null) {
            mList = new LinkedHashMap<>();
        } else {
            mList.clear();
        }
    }

    public int getTotals() {
        return mTotals;
    }

    /**
     * Counts distinct product ids gathered so far, which can be below getTotals until every page
     * is loaded.
     */
    public int getCount() {
        return mList.size();
    }

    /**
     * Copies the values in insertion order while holding the lock on mList, so the listener gets
     * its own list and cannot change the map through it.
     */
    private List<OCCProduct> getList() {
        List<OCCProduct> ans;

        synchronized (mList) {
            ans = new ArrayList<>();
            Set s = mList.entrySet();
            Iterator itr = s.iterator();

            while (itr.hasNext()) {
                Map.Entry<String, OCCProduct> entry =
                        (Map.Entry<String, OCCProduct>) itr.next();
                ans.add(entry.getValue());
            }
        }

        return ans;
    }
}

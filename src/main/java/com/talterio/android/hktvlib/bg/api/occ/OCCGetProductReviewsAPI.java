/*
 * Fetches a page of product reviews from the OCC backend and delivers them, or an error, to a
 * listener through a Handler. get() creates a Caller that runs at once if the OCC token is ready,
 * or is queued until it is. The Caller builds the query URL and issues a GET whose response
 * mParser turns into reviews stored in mList and a server total in mTotals. Every outcome is
 * wrapped in a Runnable by setReturn, and doReturn holds it back while paused and posts it once on
 * resume. onStop cancels the latest request.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductReviewParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OCCGetProductReviewsAPI extends HKTVAPI {
    private static final String TAG = "OCCGetProductReviewsAPI";

    private Listener        mListener;

    /**
     * mPausing blocks delivery, mReturned keeps the pending Runnable from being posted twice, and
     * mReturnRunnable holds only the most recent outcome, so a newer result replaces an
     * undelivered older one.
     */
    private boolean         mPausing = false;
    private boolean         mReturned = false;
    private Runnable        mReturnRunnable = null;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    private Handler         mInternalHandler = new Handler();
    private Caller          mCaller;

    private int                     mTotals = 0;
    /**
     * Keyed by review pk, so a review seen again replaces the stored one but keeps its first-seen
     * position. The map is never cleared, so pages from successive get calls accumulate.
     */
    private LinkedHashMap<String, ProductReview> mList = new LinkedHashMap<>();

    public interface Listener {
        void onSuccess(List<ProductReview> list);
        void onException(Exception exp);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private String          mProductId;
        private int             mOffset;
        private int             mLimit;

        private OCCHttpRequest  mRequest;

        public Caller (String productId, int offset, int limit) {
            mProductId = productId;
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // Endpoint URL plus a query string from the product id, offset and limit; offset 20
            // and limit 10 are passed as the strings "20" and "10".
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PRODUCT_REVIEWS),
                    OCCUtils.convertToQueryString(
                            ParamUtils.getProductReviewsParams(mProductId, String.valueOf(mOffset), String.valueOf(mLimit))));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(Exception exp, ResponseNetworkEntity entity) {
                    // The failure reaches the listener only when handleOCCHttpException returns
                    // false; when it returns true, nothing is reported from here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(exp);
                                }
                            }
                        });
                    }
                }
            });

            // add OCC API app token
            mRequest.addOCCAPIAppToken();
            // The app token must be added before the GET is issued.
            mRequest.get(url);
        }
    }

    /**
     * Posts the stored outcome only when not paused, not yet posted, and one exists; otherwise it
     * waits for onResume or the next setReturn.
     */
    private void doReturn() {
        if (mPausing || mReturned || mReturnRunnable == null) {
            return;
        }
        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    /**
     * Copies the values under the same lock parseReviews uses, so the listener gets a snapshot
     * unaffected by later parsing.
     */
    private List<ProductReview> getList() {
        List<ProductReview> ret = null;
        synchronized (mList) {
            ret = new ArrayList<>();
            for (Map.Entry<String, ProductReview> entry : mList.entrySet()) {
                ret.add(entry.getValue());
            }
        }
        return ret;
    }

    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        // Clearing the flag lets a new outcome be delivered even if an earlier one was already
        // posted.
        mReturned = false;
        doReturn();
    }

    private ResponseParser mParser = new ResponseParser() {
        private Exception mException = null;
        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String response = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body is turned into an exception so it takes the same failure path as a
                // parse error.
                if (StringUtils.isNullOrEmpty(response)) {
                    throw new NullPointerException("No string content in return entity");
                }
                parseJSON(response);
                return true;
            } catch (Exception exp) {
                // A maintenance response is reported as HybrisMaintenanceException instead of the
                // raw parse error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else {
                    mException = exp;
                }
            }
            // Returning false reports failure; mException is kept for the error callback in runUi.
            return false;
        }

        private void parseJSON(String json) {
            IndiaJSONObject jObj = new IndiaJSONObject(json);
            parseReviews(jObj.getJSONArray("reviewData"));

            parsePageTotals(jObj.getJSONObject("pagination"));
        }

        private void parsePageTotals(IndiaJSONObject jObj) {
            // Reset first so a response without a pagination object reports zero totals.
            mTotals = 0;
            if (jObj != null) {
                mTotals = jObj.getInt("totalResults");
            }
        }

        private void parseReviews(IndiaJSONArray data) {
            synchronized (mList) {
                for (int i = 0; i < data.length(); i++) {
                    ProductReview review = ProductReviewParser.parseProductReview(data.getJSONObject(i));
                    mList.put(review.pk, review);
                }
            }
        }

        @Override
        public void runUi(boolean requestOK, boolean forRefresh, boolean isMassage) {
            // Chooses success or the stored exception, and hands either to setReturn so pause
            // handling applies to both.
            if (requestOK) {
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

    };

    /**
     * Each call replaces mCaller, so onStop cancels only the most recent request.
     */
    public void get(String productId, int offset, int limit) {
        mCaller = new Caller(productId, offset, limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * Counts distinct reviews gathered across all calls, which can differ from the server-reported
     * getTotals.
     */
    public int getCount() {
        return mList.size();
    }

    public int getTotals() {
        return mTotals;
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        // Delivers any outcome that arrived while paused.
        doReturn();
    }

    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

}

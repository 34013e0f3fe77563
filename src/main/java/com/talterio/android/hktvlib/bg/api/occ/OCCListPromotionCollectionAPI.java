/*
 * Fetches one page of a promotion collection from the OCC service and hands the collection name
 * and the promotions gathered so far to a Listener. get stores the request parameters, then runs a
 * Caller at once if the OCC token is ready, or queues it with TokenUtils until it is. The Caller
 * builds the query URL and sends an OCCHttpRequest whose body goes to mParser. The parser fills
 * mName, mTotals and mList, and runUi wraps the outcome in a Runnable passed to setReturn. That
 * Runnable is held back while the API is paused and is posted through mInternalHandler once
 * onResume runs.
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
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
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

public class OCCListPromotionCollectionAPI extends HKTVAPI {
    private static final String TAG = "OCCListPromotionCollectionAPI";

    /**
     * mPausing holds delivery back, and mReturned records that the current mReturnRunnable was
     * already posted, so each result is posted at most once.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Listener mListener;
    private Caller mCaller;
    private String mCode;
    private int mOffset;
    private int mMaxNumberOfProduct;
    private String macauZone = "";
    private Runnable mReturnRunnable = null;
    /**
     * Keyed by promotion code in insertion order, and nothing here clears it, so successive get
     * calls add pages together. Example: a first page with codes A, B and a second with B, C leave
     * A, B, C; B holds the second page's object but keeps its first position.
     */
    private LinkedHashMap<String, ThresholdPromotion> mList = new LinkedHashMap<>();
    private int mTotals = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this API.
     */
    private Handler mInternalHandler = new Handler();

    public interface Listener {
        void onSuccess(String name, List<ThresholdPromotion> list);
        void onException(final Exception ex);
    }

    public OCCListPromotionCollectionAPI() {
        ;
    }

    /**
     * A null runnable means no result has arrived yet, so nothing is marked as returned and a
     * later call can still post.
     */
    private void doReturn() {
        if ((!mPausing) && (!mReturned)) {
            if (mReturnRunnable == null) return;
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * Clearing mReturned lets a newer result replace one still held during a pause, so only the
     * latest result is delivered on resume.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    public void get(String code, int maxNumberOfProduct, int offset, int limit, String macauZone) {
        mCode = code;
        this.macauZone = macauZone;
        mMaxNumberOfProduct = maxNumberOfProduct;
        mCaller = new Caller(offset, limit);

        // Without a ready token the Caller is handed to TokenUtils, and no request is sent from
        // here.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * Copies the values into a new list in insertion order, so the listener gets a snapshot rather
     * than a view of the map.
     */
    private List<ThresholdPromotion> getList() {
        synchronized (mList) {
            List<ThresholdPromotion> list = new ArrayList<>();

            for (Map.Entry<String, ThresholdPromotion> item : mList.entrySet()) {
                list.add(item.getValue());
            }

            return list;
        }
    }

    /**
     * Counts the distinct promotion codes held so far, which can differ from getTotals, the
     * server's totalResults.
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
        doReturn();
    }

    @Override
    public void onStop() {
        // Only the in-flight request is cancelled; mList and any pending runnable are left as they
        // are.
        if (mCaller != null) {
            mCaller.cancel();
        }

    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private int mLimit;
        private OCCHttpRequest mRequest;

        public Caller(int offset, int limit) {
            // The offset is written to the outer mOffset, while the limit stays on this Caller.
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {
            // The language code is read when run executes, not when get is called, so a queued
            // Caller uses the language that is current when it sends.
            final String querystring = OCCUtils.convertToQueryString(ParamUtils.getListPromotionCollectionParams(
                    mCode,
                    Integer.toString(mOffset),
                    Long.toString(mLimit),
                    Integer.toString(mMaxNumberOfProduct),
                    LanguageCodeUtils.getOCCLangCode(),
                    macauZone));
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_LIST_PROMOTION_COLLECTIONS), querystring);

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception ex, ResponseNetworkEntity entity) {

                    // If the exception handler does not take the error over, the original
                    // exception reaches the listener through the same pause-aware delivery as
                    // parse results.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onException(ex);
                            }
                        });
                    }
                }
            });
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    private String mName;
    private Exception mException = null;
    private ResponseParser mParser = new ResponseParser() {
        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String content = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body is turned into an exception so that it takes the same failure path
                // as malformed JSON.
                if (StringUtils.isNullOrEmpty(content)) throw new NullPointerException("No string content in return entity");
                parseJSON(content);
                return true;
            } catch (Exception ex) {
                LogUtils.d(TAG, ex.toString());

                // A maintenance response is reported as a HybrisMaintenanceException carrying the
                // handler's message, instead of the parse error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else{
                    mException = ex;
                }

                return false;
            }
        }

        private void parseJSON(String jsonString) throws Exception {
            IndiaJSONObject obj = new IndiaJSONObject(jsonString);
            // mName and mTotals are set before the promotion array is read, so a failure in that
            // array still leaves them, and any entries already put, updated.
            mName = obj.optString("name");
            parsePageTotals(obj.getJSONObject("pagination"));
            parsePromotion(obj.getJSONArray("promotion"));
        }

        private void parsePageTotals(IndiaJSONObject obj) {
            mTotals = obj.getInt("totalResults");
        }

        private void parsePromotion(IndiaJSONArray products) {
            for (int i = 0; i < products.length(); i++) {
                IndiaJSONObject entry = products.getJSONObject(i);
                ThresholdPromotion item = ThresholdPromotionParser.parse(entry);
                // A duplicate code, within a page or across pages, overwrites the earlier entry.
                mList.put(item.code, item);
            }
        }

        @Override
        public void runUi(boolean success, boolean aBoolean2, boolean aBoolean3) {
            // In the failure branch the listener gets mException as run last set it.
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onSuccess(mName, getList());
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onException(mException);
                    }
                });
            }
        }
    };

    /**
     * The listener is read only when the posted runnable executes, so setting it before a held
     * result is delivered is enough to receive that result.
     */
    public void setListener(Listener l) {
        mListener = l;
    }
}

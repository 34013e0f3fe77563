/*
 * Looks up products for a scanned barcode through the OCC search endpoint and reports one of four
 * outcomes to a Listener. get stores the barcode and starts a Caller, either at once or after the
 * OCC token is ready, and the Caller sends a GET whose response body is handed to mParser. The
 * parser fills a product map and status fields, and runUi wraps the matching listener call in a
 * Runnable passed to setReturn. setReturn and doReturn hold that Runnable while paused and post it
 * once on mInternalHandler, so onPause and onResume decide when the listener hears back, while
 * onStop cancels the request in flight.
 */
package com.talterio.android.hktvlib.bg.api.occ;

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
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import java.util.Map;

import org.json.JSONObject;

public class OCCSearchBarcodeAPI extends HKTVAPI {

    protected static final String TAG = "OCCSearchBarcodeAPI";

    private Listener mListener;
    private String mBarcode;

    private Caller mCaller;

    /**
     * While true, doReturn holds back the pending result; onResume clears it and delivers.
     */
    private boolean mPausing = false;

    /**
     * Set once the pending Runnable has been posted, so further doReturn calls, such as a second
     * onResume, do not post it again; setReturn resets it for each new result.
     */
    private boolean mReturned = false;

    /**
     * Only the latest result is kept: a new setReturn replaces any Runnable that has not yet been
     * posted.
     */
    private Runnable mReturnRunnable = null;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and listener callbacks are posted to that thread.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * For each delivered result exactly one callback fires: product-list onSuccess for status
     * success, query-and-count onSuccess for status recommendation, onFail for fail, and
     * onException for any other status or error.
     */
    public interface Listener {
        void onSuccess(List<OCCProduct> productList, String query);

        void onSuccess(String query, int count);

        void onFail();

        void onException(Exception e);

    }

    /**
     * One search attempt; get cancels the previous Caller before creating a new one, and a Caller
     * may be queued with TokenUtils until the token exists.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            // Parameters combine the stored barcode with the current OCC language code.
            List<NameValuePair> queryMap = ParamUtils.getSearchBarcodeParams(mBarcode,
                    LanguageCodeUtils.getOCCLangCode());

            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_SEARCH_BARCODE);

            String query = OCCUtils.convertToQueryString(queryMap);

            // Produces the endpoint URL, a question mark, then the encoded parameters.
            String fullRequest = String.format("%s?%s", url, query);

            LogUtils.d(TAG, fullRequest);

            // mParser handles the response body; these parse callbacks are left empty because
            // results are reported from the parser itself.
            mRequest = new OCCHttpRequest("", mParser, false,false,new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity responseNetworkEntity) {
                    // Only when OCCExceptionHandler does not take the HTTP error itself is the
                    // exception passed on, and it goes through setReturn so the pause rules still
                    // apply.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }
            });

            mRequest.addOCCAPIAppToken();
            mRequest.get(fullRequest);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    private ResponseParser mParser = new ResponseParser() {
        // Keyed by product id: a repeated id replaces the earlier product but keeps its first
        // position, so ids A, B, A give two products in order A, B.
        private LinkedHashMap<String, OCCProduct> mProductList = new LinkedHashMap<>();
        private String mStatus;
        private String mSearchQuery;
        private int mSearchCount;
        private Exception mException = null;

        // Copies the values into a new list in insertion order, so the listener's list is separate
        // from the map the next parse clears.
        private List<OCCProduct> getProductList() {

            synchronized (mProductList) {
                List<OCCProduct> partList = new ArrayList<>();

                for (Map.Entry<String, OCCProduct> entry : mProductList.entrySet()) {
                    partList.add(entry.getValue());
                }

                return partList;
            }
        }

        private void parseJSON(String jsonResponse) {
            // Clearing first keeps products from an earlier response out of this one.
            mProductList.clear();

            IndiaJSONObject jsonObject = new IndiaJSONObject(jsonResponse);

            IndiaJSONArray productArray;

            JSONObject recommendationJsonObject = jsonObject.getJSONObject("recommendation");

            // The status picks the listener callback in runUi; the recommendation query and count
            // are only reported for status recommendation.
            mStatus = jsonObject.optString("status");
            mSearchQuery = recommendationJsonObject.optString("query");
            mSearchCount = recommendationJsonObject.optInt("count");

            productArray = jsonObject.getJSONArray("products");

            parseProduct(productArray);

        }

        private void parseProduct(IndiaJSONArray productArray) {

            // A null array leaves the map empty, so a success status then reports an empty list.
            if (productArray == null) {
                return;
            }

            for (int i = 0; i < productArray.length(); i++) {
                OCCProduct product = new OCCProduct();

                IndiaJSONObject productJsonObject = productArray.getJSONObject(i);

                OCCProductParseHelper.parseProductBrief(productJsonObject, product);
                OCCProductParseHelper.parseImages(productJsonObject.getJSONArray("images"), product);
                // Videos are read as a string, unlike the other list fields, which are read as
                // arrays.
                OCCProductParseHelper.parseVideos(productJsonObject.getString("videos"), product);
                OCCProductParseHelper.parsePriceList(productJsonObject.getJSONArray("priceList"),
                        productJsonObject.optJSONObject("price"),
                        productJsonObject.optJSONObject("promotionPrice"),
                        product);
                // The same promotionPrice object feeds both the regular and the mainland price
                // list.
                OCCProductParseHelper.parseMainlandPriceList(
                        productJsonObject.getJSONArray("mainlandPriceList"),
                        productJsonObject.optJSONObject("mainlandPrice"),
                        productJsonObject.optJSONObject("promotionPrice"),
                        product);
                OCCProductParseHelper.parseThresholdPromotion(productJsonObject.getJSONObject("thresholdPromotion"), product);
                OCCProductParseHelper.parseBundlePromotion(productJsonObject.getJSONObject("bundlePromotion"), product);
                OCCProductParseHelper.parsePerfectPartnerPromotion(productJsonObject.getJSONObject("perfectPartnerPromotion"), product);
                OCCProductParseHelper.parseLabels(productJsonObject.getJSONArray("labels"), product);
                OCCProductParseHelper.parseProductStockInfo(productJsonObject.getJSONObject("stock"), product);

                OCCProductParseHelper.parsePotentialPromotions(productJsonObject.getJSONArray("potentialPromotions"), product);

                OCCProductParseHelper.parseRecommendedPrice(productJsonObject.getJSONObject("recommendedPrice"), product);

                OCCProductParseHelper.parseDeliveryLabelCode(productJsonObject.getString("deliveryLabelCode"), product);

                OCCProductParseHelper.parseDeliveryLabelScheduleCode(productJsonObject.getJSONArray("deliveryLabelScheduleCode"), product);

                OCCProductParseHelper.parseECoinsSchedule(productJsonObject.getJSONArray("eCoinsRebateSchedule"), product);

                OCCProductParseHelper.parseOverseasRegionCodes(productJsonObject.getJSONArray("overseasRegionCodes"), product);

                // Products are stored only after every helper has filled them, using the id set by
                // those helpers.
                mProductList.put(product.getId(), product);
            }
        }

        @Override
        public boolean run(ResponseEntity responseEntity) {
            try {
                String responseString = ResponseEntityHelper.getStringFromEntity(responseEntity);

                if (StringUtils.isNullOrEmpty(responseString)) {
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(responseString);
                return true;
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(responseEntity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(responseEntity));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(boolean success, boolean isHTMLError, boolean isPartialContent) {
            // Both branches only schedule a Runnable, so the listener is reached through
            // setReturn's pause check.
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        final List<OCCProduct> productList = getProductList();

                        if (mListener != null) {
                            // The barcode is read when the Runnable runs, so if get was called
                            // again before delivery the newer barcode is reported.
                            if (mStatus.equals("success")) {
                                mListener.onSuccess(productList, mBarcode);
                            } else if (mStatus.equals("recommendation")) {
                                mListener.onSuccess(mSearchQuery, mSearchCount);
                            } else if (mStatus.equals("fail")) {
                                mListener.onFail();
                            } else {
                                // Any status other than the three known ones, including an empty
                                // one, is reported as an exception naming that status.
                                mListener.onException(new Exception("Unknow status code: " + mStatus));
                            }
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
     * Posts the pending result only when not paused, not already posted and present. Example: a
     * result arriving while paused is stored by setReturn and skipped here; onResume then posts it
     * and sets mReturned, and a second onResume posts nothing.
     */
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
        mReturned = true;
    }

    private void setReturn(Runnable run) {
        mReturnRunnable = run;

        mReturned = false;

        doReturn();
    }

    /**
     * The barcode is stored before the new Caller starts, and any earlier Caller is cancelled so
     * its request is dropped.
     */
    public void get(String barcode) {
        mBarcode = barcode;

        LogUtils.i(TAG, String.format("Search Barcode: %s", mBarcode));

        if (mCaller != null) {
            mCaller.cancel();
        }

        mCaller = new Caller();

        // Without a ready token the Caller is handed to TokenUtils to run later; run is then not
        // called here.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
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

    public void setListener(Listener l) {
        mListener = l;
    }
}

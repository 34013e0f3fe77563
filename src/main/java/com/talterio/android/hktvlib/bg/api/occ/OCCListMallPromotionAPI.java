/*
 * Fetches a mall promotion page from the OCC API and hands its title, image slider, featured
 * promotions and products to a Listener. get() records the code and paging window, cancels any
 * earlier Caller, and either runs a new Caller at once or queues it until the OCC token is ready.
 * The Caller builds the query URL and sends a GET whose body goes to mParser. The parser fills the
 * shared list fields, then wraps the success or failure callback in a Runnable that setReturn and
 * doReturn post on mInternalHandler; the callback is held back while paused and released on
 * onResume.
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
import com.talterio.android.hktvlib.bg.objects.OCCImageSliderObject;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCPromotionImageObject;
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

@Deprecated
public class OCCListMallPromotionAPI extends HKTVAPI {

    private static final String TAG = "OCCListMallPromotionAPI";

    public interface Listener {
        void onSuccess(String title, List<OCCImageSliderObject> imageList, List<OCCPromotionImageObject> promotionList, List<OCCProduct> productList);
        void onException(Exception ex);
    }

    private Listener mListener;
    private Caller mCaller;
    /**
     * While true, doReturn stores results but does not post them; onResume clears it and releases
     * the held callback.
     */
    private boolean mPausing = false;
    /**
     * Set once the pending callback has been posted, so a later onResume does not deliver the same
     * result twice; setReturn clears it for each new result.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;

    /**
     * Products keyed by id and kept across get calls, so successive pages add up; a repeated id
     * replaces the earlier product but keeps its first position, as a LinkedHashMap does on
     * re-insert.
     */
    private LinkedHashMap<String, OCCProduct> mProductList = new LinkedHashMap<>();
    private List<OCCImageSliderObject> mGalleryList = new ArrayList<>();
    private List<OCCPromotionImageObject> mPromoList = new ArrayList<>();
    /**
     * Total taken from the latest response's pagination, not the number of products held in
     * mProductList.
     */
    private int mProductTotals = 0;
    private String mName;

    /**
     * Request parameters copied by get and read by Caller.run when it actually runs, which can be
     * later, once the token is ready.
     */
    private String mCode;
    private int mOffset = 0;
    private int mLimit = 0;
    /**
     * Created without a Looper argument, so it posts callbacks to the thread that constructed this
     * object.
     */
    private Handler mInternalHandler = new Handler();

    private ResponseParser mParser = new ResponseParser() {
        // Carries the failure from run to runUi, which reports it through the listener.
        private Exception mException = null;
        @Override
        public boolean run(ResponseEntity entity) {
            // Any failure, including an empty body, lands in the catch; if the entity marks a
            // Hybris maintenance state, the listener receives a HybrisMaintenanceException built
            // from the entity instead of the original exception.
            try {
                String jsonStr = ResponseEntityHelper.getStringFromEntity(entity);
                if(StringUtils.isNullOrEmpty(jsonStr)){
                    throw new NullPointerException("No string content in return entity");
                }
                parseJSON(jsonStr);
                return true;
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(final boolean success, boolean testRun, boolean isCancelled) {
            // Both outcomes go through setReturn rather than calling the listener directly, so a
            // result arriving while paused is held until onResume.
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(mName, mGalleryList, mPromoList, getProductList());
                        }
                    }
                });
            }else{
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

        private void parseJSON(String raw) {
            IndiaJSONObject obj = new IndiaJSONObject(raw);
            mName = obj.optString("name");
            // The slider and promotion lists start fresh for each response, so repeated get calls
            // on one instance report only the latest response's items.
            mGalleryList = new ArrayList<>();
            mPromoList = new ArrayList<>();
            // An exception from any of these steps skips the remaining ones and makes run return
            // false, leaving the fields partly updated.
            parseImageSlider(obj.getJSONArray("imageSlider"));
            parsePromotion(obj.getJSONArray("featuredPromotion"));
            parsePageTotals(obj.getJSONObject("pagination"));
            parseProduct(obj.getJSONArray("products"));
        }

        private void parseImageSlider(IndiaJSONArray imageSlider) {
            if (imageSlider != null) {
                OCCImageSliderObject imgObj;
                IndiaJSONObject parseObj;
                IndiaJSONObject imageObj;

                // Items are kept in response order; seq is stored on each object but not used for
                // sorting here.
                for (int i = 0; i < imageSlider.length(); i++) {
                    parseObj = imageSlider.getJSONObject(i);

                    imgObj = new OCCImageSliderObject();
                    imgObj.setSeq(parseObj.getInt("seq"));
                    imgObj.setDesktop(parseObj.getBoolean("isDesktop"));
                    imgObj.setClickThroughUrl(parseObj.getString("clickThroughUrl"));
                    imageObj = parseObj.getJSONObject("image");
                    if (imageObj != null) {
                        imgObj.setUri(imageObj.getString("url"));
                    }
                    // 无需展示Desktop的图片
                    if (!imgObj.isDesktop()) {
                        mGalleryList.add(imgObj);
                    }
                }
            }
        }

        private void parsePromotion(IndiaJSONArray promoArray) {
            if (promoArray != null) {
                OCCPromotionImageObject imgObj;
                IndiaJSONObject parseObj;

                for (int i = 0; i < promoArray.length(); i++) {
                    parseObj = promoArray.getJSONObject(i);

                    imgObj = new OCCPromotionImageObject();

                    imgObj.setName(parseObj.getString("name"));
                    imgObj.setDescription(parseObj.getString("description"));

                    imgObj.setUri(parseObj.getString("imageUrl"));
                    imgObj.setClickThroughUrl(parseObj.getString("clickThroughUrl"));
                    mPromoList.add(imgObj);
                }
            }
        }

        public void parsePageTotals(IndiaJSONObject obj) {
            // reset
            mProductTotals = 0;

            // A response without pagination therefore reports a total of 0 rather than the
            // previous page's total.
            if (obj != null) {
                mProductTotals = obj.getInt("totalResults");
            }
        }

        private void parseProduct(IndiaJSONArray prodArray) {
            if (prodArray != null) {
                IndiaJSONObject parseObj;
                OCCProduct prodObj;

                // Each product is filled by a chain of OCCProductParseHelper calls on the same
                // OCCProduct before it is stored under its id; promotionPrice feeds both the
                // normal and the mainland price lists.
                for (int i = 0; i < prodArray.length(); i++) {
                    prodObj = new OCCProduct();
                    parseObj = prodArray.getJSONObject(i);
                    OCCProductParseHelper.parseProductBrief(parseObj, prodObj);
                    OCCProductParseHelper.parseImages(parseObj.getJSONArray("images"), prodObj);
                    OCCProductParseHelper.parsePriceList(parseObj.getJSONArray("priceList"), parseObj.optJSONObject("price"), parseObj.optJSONObject("promotionPrice"), prodObj);
                    OCCProductParseHelper.parseMainlandPriceList(parseObj.getJSONArray("mainlandPriceList"), parseObj.optJSONObject("mainlandPrice"), parseObj.optJSONObject("promotionPrice"), prodObj);
                    OCCProductParseHelper.parsePotentialPromotions(parseObj.getJSONArray("potentialPromotions"), prodObj);
                    OCCProductParseHelper.parseBundlePromotion(parseObj.getJSONObject("bundlePromotion"), prodObj);
                    OCCProductParseHelper.parseThresholdPromotion(parseObj.getJSONObject("thresholdPromotion"), prodObj);
                    OCCProductParseHelper.parsePerfectPartnerPromotion(parseObj.getJSONObject("perfectPartnerPromotion"), prodObj);
                    OCCProductParseHelper.parseLabels(parseObj.getJSONArray("labels"), prodObj);
                    OCCProductParseHelper.parseProductStockInfo(parseObj.getJSONObject("stock"), prodObj);
                    OCCProductParseHelper.parseRecommendedPrice(parseObj.getJSONObject("recommendedPrice"), prodObj);
                    OCCProductParseHelper.parseDeliveryLabelCode(parseObj.getString("deliveryLabelCode"), prodObj);
                    OCCProductParseHelper.parseDeliveryLabelScheduleCode(parseObj.getJSONArray("deliveryLabelScheduleCode"), prodObj);
                    // Example: after pages returning ids A,B and then B,C, the map holds A,B,C and
                    // getCount returns 3.
                    mProductList.put(prodObj.getId(), prodObj);
                }
            }
        }
    };

    private void doReturn() {
        // Example: a result arriving while paused is stored but not posted; onResume posts it and
        // sets mReturned, so a second onResume posts nothing.
        if(!mPausing && !mReturned && mReturnRunnable != null) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    private List<OCCProduct> getProductList() {
        List<OCCProduct> prodList;
        // Copies the values in insertion order into a new list under the map's lock, so the
        // listener gets its own list while later pages update the map.
        synchronized (mProductList) {
            prodList = new ArrayList<>();
            for (Map.Entry<String, OCCProduct> product : mProductList.entrySet()) {
                prodList.add(product.getValue());
            }
        }
        return prodList;
    }

    /**
     * Replacing the runnable drops any earlier result still held by a pause, so only the latest
     * one is delivered.
     */
    private void setReturn(Runnable returnRunnable) {
        mReturnRunnable = returnRunnable;
        mReturned = false;
        doReturn();
    }

    public void get(String key, int offset, int limit) {
        mCode = key;
        mOffset = offset;
        mLimit = limit;
        // Cancelling the previous Caller stops its in-flight request, if it has one, before the
        // new one starts.
        if(mCaller != null){
            mCaller.cancel();
        }
        mCaller = new Caller();
        // Without a ready OCC token, the Caller is handed to TokenUtils to run later instead of
        // now.
        if(TokenUtils.getInstance().isOCCTokenReady()){
            mCaller.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * Counts the products gathered by all get calls on this instance, which can differ from
     * getTotals.
     */
    public int getCount() {
        return mProductList.size();
    }

    public int getTotals() {
        return mProductTotals;
    }

    @Override
    public void onStop() {
        // Only the request is cancelled; a result already passed to setReturn can still be posted.
        if(mCaller != null) {
            mCaller.cancel();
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

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private class Caller implements Runnable, HKTVAPICancellable  {

        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            // The int offset and limit are sent as decimal strings, for example offset 20 and
            // limit 10 become "20" and "10", together with the current OCC language code.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_FEATURED_PROMOTIONS), OCCUtils.convertToQueryString(ParamUtils.getListMallPromotionParams(mCode, Long.toString(mOffset), Long.toString(mLimit), LanguageCodeUtils.getOCCLangCode())));
            LogUtils.d(TAG, url);
            // mParser receives the body; this listener handles only network-level exceptions, and
            // its parse callbacks stay empty because mParser reports through runUi.
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onException(final Exception ex, ResponseNetworkEntity response) {
                    // The error goes to the listener only when OCCExceptionHandler returns false;
                    // otherwise that handler, which is given this Caller, takes over the failure.
                    if (OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true) == false) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {
                }
            });
            // The app token is added before get so the request carries it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
        @Override
        public void cancel() {
            // mRequest stays null until run, so cancelling a Caller that is still waiting for the
            // token does nothing here.
            if(mRequest != null){
                mRequest.cancel();
            }
        }
    }
}

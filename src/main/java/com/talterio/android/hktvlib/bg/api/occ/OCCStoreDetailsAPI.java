/*
 * Fetches one store's details from the OCC API and delivers the parsed result to a Listener. get()
 * builds a Caller for the request. The Caller runs right away if the OCC token is ready, or else
 * waits in the token queue. Its Parser turns the JSON into the store, product, category, gallery
 * and promotion fields. It hands the outcome to setReturn, which holds the callback while paused
 * and posts it later on the handler created in the constructor.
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
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCImageSliderObject;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCStoreDetail;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <p>This api retrieve the store detail with the store id passed.
 */
@Deprecated
public class OCCStoreDetailsAPI extends HKTVAPI {

    /**
     * JSON keys read by the Parser. The category and image url keys share the same "url" string
     * but are read from different objects.
     */
    protected final static String TAG = "OCCStoreDetailsAPI";
    private final static String JSON_OCC_STORE_NAME = "storeName";
    private final static String JSON_OCC_STORE_ID = "storeCode";
    private final static String JSON_OCC_STORE_LOGO = "storeLogos";
    private final static String JSON_OCC_BANNER_IMAGES = "banner_url";
    private final static String JSON_OCC_LOGO_IMAGES = "logo_url";
    private final static String JSON_OCC_PRODUCT_BRIEF = "products";
    private final static String JSON_OCC_STORE_PAGINATION = "pagination";
    private final static String JSON_OCC_STORE_TOTAL_RESULT = "totalResults";
    private final static String JSON_OCC_STORE_CAT = "categories";
    private final static String JSON_OCC_STORE_IMAGE_SLIDER = "imageSlider";
    private final static String JSON_OCC_EVENT_AND_POMO = "eventAndPromotion";
    private final static String JSON_OCC_CAT_NAME = "name";
    private final static String JSON_OCC_CAT_URL = "url";
    private final static String JSON_OCC_SEQ = "seq";
    private final static String JSON_OCC_DESKTOP = "isDesktop";
    private final static String JSON_OCC_IMAGE = "image";
    private final static String JSON_OCC_IMAGE_FORMAT = "format";
    private final static String JSON_OCC_ALT_TEXT = "altText";
    private final static String JSON_OCC_IMAGE_URL = "url";
    private final static String JSON_CLICK_THRU_URL = "clickThroughUrl";
    /**
     * Request arguments saved by get() and read by Caller.run when it builds the query, which may
     * be later if the Caller waited for the token.
     */
    private String mStoreId;
    private int mOffset;
    private int mLimit;
    private Caller mCaller;
    private Listener mListener;
    /**
     * Result state filled by the Parser and passed by reference to Listener.onSuccess; the four
     * lists are created once and reused across calls.
     */
    private OCCStoreDetail mOCCStore;
    private List<OCCProduct> mHotpickList;
    private List<OCCCategory> mCatList;
    private List<OCCImageSliderObject> mGalleryList;
    private List<OCCImageSliderObject> mPromoList;
    /**
     * Delivery state: mPausing is set by onPause, and mReturned stops one pending runnable from
     * being posted twice.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    /**
     * Single pending callback slot; a newer setReturn replaces one not yet delivered.
     */
    private Runnable mReturnRunnable = null;
    /**
     * Starts at 1 before any response, is set to 0 when a response has no pagination object, and
     * otherwise holds totalResults.
     */
    private int mHotpickTotals = 1;
    /**
     * Created with the no-argument Handler constructor, so callbacks are posted to the looper of
     * the thread that built this API object.
     */
    private Handler mInternalHandler;

    public OCCStoreDetailsAPI() {
        mHotpickList = new ArrayList<OCCProduct>();
        mCatList = new ArrayList<OCCCategory>();
        mGalleryList = new ArrayList<OCCImageSliderObject>();
        mPromoList = new ArrayList<OCCImageSliderObject>();
        mInternalHandler = new Handler();
    }

    /**
     * Posts the pending runnable only when not paused and not yet posted. While paused nothing
     * happens; onResume calls this again to post it.
     */
    private void doReturn() {
        if (!mPausing && !mReturned) {
            if (mReturnRunnable != null) {
                mInternalHandler.post(mReturnRunnable);
                mReturned = true;
            }
        }
    }

    /**
     * Storing the runnable and clearing mReturned before calling doReturn lets each new result be
     * delivered once, now or on resume.
     */
    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        mReturned = false;
        doReturn();
    }

    /**
     * offset and limit are sent as query parameters. Only the products section is appended when
     * isHotpickOnly is true.
     */
    public void get(String storeId, int offset, int limit, boolean isHotpickOnly) {
        mStoreId = storeId;
        mOffset = offset;
        mLimit = limit;
        // Cancelling the old Caller stops its request if one was started. A Caller still waiting
        // for the token has no request yet, so cancel does nothing to it.
        if (mCaller != null)
            mCaller.cancel();
        mCaller = new Caller(isHotpickOnly);
        // Without a ready OCC token, the Caller is queued in TokenUtils to run later instead of
        // sending a request now.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * Counts every product appended so far, not just the last page. For example, a page of 20 then
     * a page of 15 gives 35.
     */
    public int getHotpickCount() {
        return mHotpickList.size();
    }

    /**
     * Reports totalResults from the latest response's pagination, or 1 if no response has been
     * parsed yet.
     */
    public int getHotpickTotals() {
        return mHotpickTotals;
    }

    /**
     * Only holds back result callbacks; the network request keeps running.
     */
    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }

    /**
     * Cancels the current request; a result already pending in mReturnRunnable stays in the slot.
     */
    @Override
    public void onStop() {
        if (mCaller != null)
            mCaller.cancel();
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * Both methods run on the internal handler's thread. onSuccess receives the live internal
     * lists, not copies.
     */
    public interface Listener {
        public void onSuccess(OCCStoreDetail store, List<OCCProduct> data, List<OCCCategory> catList, List<OCCImageSliderObject> storeImageSlider, List<OCCImageSliderObject> storeEventAndPromo);

        public void onException(Exception e);
    }

    /**
     * One request attempt; get() makes a new Caller each time, and each Caller has its own Parser.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private Parser mParser;

        public Caller(boolean isHotpickOnly) {
            mParser = new Parser(isHotpickOnly);
        }

        /**
         * mRequest is only set inside run, so cancel before run has no effect.
         */
        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        /**
         * Parameters are built from the fields at run time, and the language code is read at that
         * point too.
         */
        @Override
        public void run() {
            List<NameValuePair> params = ParamUtils.getStoreDetailsParams(mStoreId, Long.toString(mOffset), Long.toString(mLimit), LanguageCodeUtils.getOCCLangCode());
            // The hash key is made from the OCC_LIST_STORES constant and the params, while the URL
            // uses OCC_GET_STORE_DETAILS; both are passed to the request.
            final String hash = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_LIST_STORES, params);
            final String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_STORE_DETAILS), OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            // The third argument is true only for the first page (offset 0). Success and failure
            // go through the Parser's run and runUi, so the parse callbacks here are empty.
            mRequest = new OCCHttpRequest(hash, mParser, mOffset == 0, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {
                }

                @Override
                public void onException(Exception e, ResponseNetworkEntity entity) {
                    // When the handler returns true, it has taken over the error and was given
                    // this Caller as both Runnable and cancellable. Only a false return reports
                    // the exception to the listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(e);
                            }
                        });
                    }
                }
            });
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    /**
     * run parses the response and returns whether it succeeded. runUi then chooses which callback
     * to queue from that result.
     */
    private class Parser implements ResponseParser {

        private Exception mException = null;
        /**
         * Set from get()'s isHotpickOnly; true skips the store info, slider, promotion and
         * category sections.
         */
        private boolean mHotpickOnly = false;

        public Parser(boolean isHotpickOnly) {
            mHotpickOnly = isHotpickOnly;
        }

        @Override
        public boolean run(ResponseEntity response) {
            try {
                String json = ResponseEntityHelper.getStringFromEntity(response);
                // An empty body is turned into an exception so the catch block below records it
                // like any parse failure.
                if (StringUtils.isNullOrEmpty(json)) {
                    throw new NullPointerException("No string content in return entity");
                } else {
                    parseJSON(json);
                    return true;
                }
            } catch (Exception ex) {
                // If the response shows maintenance, the error is replaced by a
                // HybrisMaintenanceException built from the response; otherwise the original
                // exception is kept.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = ex;
                }
            }
            return false;
        }

        @Override
        public void runUi(boolean success, boolean jsonExist, boolean isMaintenance) {
            // On failure the listener receives mException, which the run method set when it
            // returned false.
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onSuccess(mOCCStore, mHotpickList, mCatList, mGalleryList, mPromoList);
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onException(mException);
                    }
                });
            }
        }

        /**
         * Products and totals are parsed first for both modes. A parse error after that still
         * leaves the products already appended in mHotpickList.
         */
        private void parseJSON(String json) {
            IndiaJSONObject obj = new IndiaJSONObject(json);
            parseProduct(obj.getJSONArray(JSON_OCC_PRODUCT_BRIEF));
            parsePageTotals(obj.getJSONObject(JSON_OCC_STORE_PAGINATION));
            // The three lists are cleared before the store sections are parsed, so they hold only
            // this response. In hotpick-only mode they and mOCCStore keep their earlier values.
            if (!mHotpickOnly) {
                mCatList.clear();
                mGalleryList.clear();
                mPromoList.clear();
                parseStoreInfo(obj);
                parseStoreImageSlider(obj.getJSONArray(JSON_OCC_STORE_IMAGE_SLIDER));
                parseStoreEventAndPromotion(obj.getJSONArray(JSON_OCC_EVENT_AND_POMO));
                parseCategories(obj.getJSONArray(JSON_OCC_STORE_CAT));
            }
        }

        /**
         * Appends each product to mHotpickList without clearing it, which is how later pages add
         * to earlier ones; a null array adds nothing.
         */
        private void parseProduct(IndiaJSONArray productProfile) {
            if (productProfile != null) {
                for (int i = 0; i < productProfile.length(); i++) {
                    OCCProduct product = new OCCProduct();
                    IndiaJSONObject obj = productProfile.getJSONObject(i);
                    OCCProductParseHelper.parseProductBrief(obj, product);
                    OCCProductParseHelper.parseImages(obj.getJSONArray("images"), product);
                    OCCProductParseHelper.parsePriceList(obj.getJSONArray("priceList"), obj.optJSONObject("price"), obj.optJSONObject("promotionPrice"), product);
                    OCCProductParseHelper.parseMainlandPriceList(obj.getJSONArray("mainlandPriceList"), obj.optJSONObject("mainlandPrice"), obj.optJSONObject("promotionPrice"), product);
                    OCCProductParseHelper.parsePotentialPromotions(obj.getJSONArray("potentialPromotions"), product);
                    OCCProductParseHelper.parseThresholdPromotion(obj.getJSONObject("thresholdPromotion"), product);
                    OCCProductParseHelper.parseBundlePromotion(obj.getJSONObject("bundlePromotion"), product);
                    OCCProductParseHelper.parsePerfectPartnerPromotion(obj.getJSONObject("perfectPartnerPromotion"), product);
                    OCCProductParseHelper.parseLabels(obj.getJSONArray("labels"), product);
                    OCCProductParseHelper.parseProductStockInfo(obj.getJSONObject("stock"), product);
                    OCCProductParseHelper.parseRecommendedPrice(obj.getJSONObject("recommendedPrice"), product);
                    OCCProductParseHelper.parseDeliveryLabelCode(obj.getString("deliveryLabelCode"), product);
                    OCCProductParseHelper.parseDeliveryLabelScheduleCode(obj.getJSONArray("deliveryLabelScheduleCode"), product);
                    mHotpickList.add(product);
                }
            }
        }


        public void parsePageTotals(IndiaJSONObject pagination) {
            // Reset first, so a response without pagination reports 0 total results.
            mHotpickTotals = 0;
            if (pagination != null) {
                mHotpickTotals = pagination.getInt(JSON_OCC_STORE_TOTAL_RESULT);
            }
        }

        /**
         * Builds a new OCCStoreDetail on each full parse; the banner and logo URLs are read from
         * the nested storeLogos object.
         */
        private void parseStoreInfo(IndiaJSONObject jsonObj) {
            mOCCStore = new OCCStoreDetail();
            mOCCStore.setId(jsonObj.getString(JSON_OCC_STORE_ID));
            mOCCStore.setStoreName(jsonObj.getString(JSON_OCC_STORE_NAME));
            IndiaJSONObject storeLogo = jsonObj.getJSONObject(JSON_OCC_STORE_LOGO);
            mOCCStore.setBannerUrl(storeLogo.getString(JSON_OCC_BANNER_IMAGES));
            mOCCStore.setLogoUrl(storeLogo.getString(JSON_OCC_LOGO_IMAGES));
        }


        /**
         * Each entry keeps only its name and url; a null array leaves mCatList empty after the
         * clear.
         */
        private void parseCategories(IndiaJSONArray jArray) {
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    IndiaJSONObject jObj = jArray.getJSONObject(i);
                    OCCCategory category = new OCCCategory();
                    category.setName(jObj.getString(JSON_OCC_CAT_NAME));
                    category.setUrl(jObj.getString(JSON_OCC_CAT_URL));
                    mCatList.add(category);
                }
            }
        }

        /**
         * Reads seq, desktop flag and click-through URL from every entry. Only entries whose
         * desktop flag is false go into mGalleryList.
         */
        private void parseStoreImageSlider(IndiaJSONArray jArray) {
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    IndiaJSONObject jsonObj = jArray.getJSONObject(i);
                    OCCImageSliderObject imageSlider = new OCCImageSliderObject();
                    imageSlider.setSeq(jsonObj.getInt(JSON_OCC_SEQ));
                    imageSlider.setDesktop(jsonObj.getBoolean(JSON_OCC_DESKTOP));
                    imageSlider.setClickThroughUrl(jsonObj.getString(JSON_CLICK_THRU_URL));

                    IndiaJSONObject image = jsonObj.getJSONObject(JSON_OCC_IMAGE);
                    // When the image object is null, the format, alt text and URI are left unset,
                    // but the entry can still be added.
                    if (image != null) {
                        imageSlider.setFormat(image.getString(JSON_OCC_IMAGE_FORMAT));
                        imageSlider.setAltText(image.getString(JSON_OCC_ALT_TEXT));
                        imageSlider.setUri(image.getString(JSON_OCC_IMAGE_URL));
                    }
                    if (!imageSlider.isDesktop()) {
                        mGalleryList.add(imageSlider);
                    }

                }
            }
        }


        /**
         * Same mapping as the image slider, but the entries go into mPromoList; desktop entries
         * are again dropped.
         */
        private void parseStoreEventAndPromotion(IndiaJSONArray jArray) {
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    IndiaJSONObject jsonObj = jArray.getJSONObject(i);
                    OCCImageSliderObject imageSlider = new OCCImageSliderObject();
                    imageSlider.setSeq(jsonObj.getInt(JSON_OCC_SEQ));
                    imageSlider.setDesktop(jsonObj.getBoolean(JSON_OCC_DESKTOP));
                    imageSlider.setClickThroughUrl(jsonObj.getString(JSON_CLICK_THRU_URL));
                    IndiaJSONObject image = jsonObj.getJSONObject(JSON_OCC_IMAGE);
                    if (image != null) {
                        imageSlider.setFormat(image.getString(JSON_OCC_IMAGE_FORMAT));
                        imageSlider.setAltText(image.getString(JSON_OCC_ALT_TEXT));
                        imageSlider.setUri(image.getString(JSON_OCC_IMAGE_URL));
                    }
                    if (!imageSlider.isDesktop()) {
                        mPromoList.add(imageSlider);
                    }
                }
            }
        }
    }
}

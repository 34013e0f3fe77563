/*
 * Parses a landing-page JSON response into a MotherLanding model on a worker thread and reports
 * the outcome through a Callback on the thread that constructed the parser. parseAll wraps the
 * bundle in a Finder and starts a new Thread running a Parser. Parser.run fetches the response
 * text, fills the model section by section while holding a lock shared by every Parser of this
 * instance, checks the response's error list, and posts onSuccess or onFailure through the
 * Handler. Sections such as imageSlider or bestDeals are read unconditionally, while dailyStore,
 * mechanicsBanner, O2OBanner, imageSliderBSection, mechanicsReviewbgColor and blogContent are read
 * only when has() reports them. The callback is read only when the posted runnable runs, so
 * setCallback must be called before then.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.LandingParserHelper;
import com.talterio.android.hktvlib.bg.dto.occ.AdvancePromotionDto;
import com.talterio.android.hktvlib.bg.dto.occ.TopCategoriesPagesDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MotherLanding;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStoresContent;
import com.talterio.android.hktvlib.bg.objects.occ.PromotedSku;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.VoucherContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMotherLandingParser extends HKTVParser {

    /**
     * Carries results from the worker thread back to the thread that ran the constructor, so
     * Callback methods run there rather than on the parsing thread.
     */
    private Handler mInternalHandler;
    /**
     * Read only inside the posted runnables at delivery time; if it is still null then, the result
     * is dropped silently.
     */
    private Callback mCallback;
    /**
     * One lock per parser instance, shared by every Parser it starts, so two parses launched from
     * the same instance fill their models one at a time rather than interleaved.
     */
    private Object mLock = new Object();

    /**
     * An Android Handler built with no arguments binds to the calling thread's Looper and throws
     * if that thread has none, so this parser must be created on a Looper thread such as the main
     * thread.
     */
    public GetMotherLandingParser() {
        mInternalHandler = new Handler();
    }

    /**
     * Parsing is asynchronous: a true return only means the worker thread was started, and the
     * real outcome arrives later through the Callback.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // The Finder is only built here; its getResponse is called later on the worker thread
            // inside Parser.run, so fetching the response never blocks the caller.
            Finder finder = new Finder(bundle, "get-mothernbaby-landing", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
            return true;
        } catch (Exception e) {
            // False is returned only when building the Finder, the Parser or the Thread, or
            // starting it, throws; no callback is posted in that case.
            return false;
        }
    }

    /**
     * There is no incremental mode: a last-page request starts the same full parse on a new
     * thread.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Parser.run posts onSuccess once the whole model and error check complete, or onFailure with
     * the caught exception; both run on the Handler's thread.
     */
    public interface Callback {
        void onSuccess(MotherLanding mMotherLanding);

        void onFailure(Exception exception);
    }

    /**
     * One Parser is created per parseAll call and keeps its own model and exception, so
     * overlapping parses do not overwrite each other's results even though they share mLock.
     */
    private class Parser implements Runnable {

        private Finder mFinder;
        /**
         * Written on the worker thread by parseJSON and read later by the posted success runnable.
         */
        private MotherLanding mMotherLanding;
        /**
         * Set in run's catch block and read by the posted failure runnable; it is either the
         * caught exception or a HybrisMaintenanceException built from the response.
         */
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Builds a fresh MotherLanding from the response text; a JSONException from the
         * IndiaJSONObject constructor, or any runtime exception from a section helper that does
         * not catch its own errors, escapes to run and becomes an onFailure.
         */
        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            // The whole model is built inside the lock, so a second Parser of the same instance
            // waits here until the first has finished every section, including the error check.
            synchronized (mLock) {
                mMotherLanding = new MotherLanding();
                // The first seven sections are read without has() checks and their helpers have no
                // try/catch, so a malformed imageSlider, famousBrand, recommendBrands,
                // allPromotion or mechanicsReview entry fails the whole parse.
                mMotherLanding.imageSliders = parseImageSliders(jsonObject.getJSONArray("imageSlider"));
                mMotherLanding.famousBrands = parseFamousBrands(jsonObject.getJSONArray("famousBrand"));
                mMotherLanding.recommendBrands = parseRecommendBrands(jsonObject.getJSONArray("recommendBrands"));
                mMotherLanding.bestDeals = parseBestDeals(jsonObject.getJSONObject("bestDeals"));
                mMotherLanding.promotedTop10 = parseThankfulTopTen(jsonObject.getJSONObject("promotedTop10"));
                mMotherLanding.allPromotions = parseAllPromotions(jsonObject.getJSONArray("allPromotion"));
                mMotherLanding.merchanicsReviews = parseMechanicReview(jsonObject.getJSONArray("mechanicsReview"));
                // Optional sections: when the key is absent the matching model field is simply not
                // assigned.
                if (jsonObject.has("dailyStore")) {
                    mMotherLanding.storesOfTheDay = parseDailyStore(jsonObject.getJSONObject("dailyStore"));
                }
                if(jsonObject.has("mechanicsBanner")) {
                    // The mechanics banner and the O2O banner share one layout, so both go through
                    // parseMechanicBanner.
                    mMotherLanding.mLandingMechanicBanner = parseMechanicBanner(jsonObject.getJSONObject("mechanicsBanner"));
                }
                if(jsonObject.has("O2OBanner")) {
                    mMotherLanding.mO2OBanner = parseMechanicBanner(jsonObject.getJSONObject("O2OBanner"));
                }
                mMotherLanding.topProductsQuery = jsonObject.getString("topProductsQuery");
                if(jsonObject.has("imageSliderBSection")) {
                    mMotherLanding.imageBSliders = parseBImageSliders(jsonObject.getJSONArray("imageSliderBSection"));
                }
                if(jsonObject.has("mechanicsReviewbgColor")) {
                    // The colour string becomes a packed ARGB int; an unparsable value yields 0
                    // instead of failing.
                    mMotherLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(jsonObject.getString("mechanicsReviewbgColor"));
                }
                // parsePremiumStores, parseStoreVoucher, parseAdvancePromotion and
                // parseMessageBanner catch most of their own failures and return null, so these
                // sections can end up null without failing the parse.
                mMotherLanding.premiumStores = parsePremiumStores(jsonObject.getJSONObject("premiumStores"));

                mMotherLanding.mStoreVouchers = parseStoreVoucher(jsonObject.getJSONObject("promotedStoresVoucher"));

                mMotherLanding.mAdvancePromotion = parseAdvancePromotion(jsonObject.getJSONObject("advancePromotionBox"));

                mMotherLanding.messageBanner = parseMessageBanner(jsonObject.getJSONArray("messageBannerSlider"));

                mMotherLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(jsonObject.getJSONArray("personalizedCardSlider"));

                // parseMechanicDivider has no try/catch, so an exception while reading the divider
                // fields still reaches run.
                mMotherLanding.mMechanicDivider = parseMechanicDivider(jsonObject.getJSONObject("mechanicsDivider"));

                if (jsonObject.has("blogContent")) {
                    mMotherLanding.blogContent = parseBlogContent(jsonObject.getJSONObject("blogContent"));
                }

                // Top categories are read from the whole response
                mMotherLanding.topCategoriesPages = GsonUtils.get()
                        .fromJson(response, TopCategoriesPagesDto.class).getTopCategoriesPages();

                // The error list is checked last, after every section is filled: any non-null
                // entry throws, and run then posts onFailure, so the fully built model is never
                // delivered for that response.
                parseErrors(jsonObject.getJSONArray("errors"));
            }
        }

        /**
         * Returns null when the divider object or its image is null; the image supplies url and
         * altText, while the click-through URL and mabsRefId come from the outer divider object.
         */
        private ImageComponent parseMechanicDivider(IndiaJSONObject mechanicsDivider) {
            if (mechanicsDivider == null) {
                return null;
            }
            IndiaJSONObject imageObject = mechanicsDivider.getJSONObject("image");
            if (imageObject == null) {
                return null;
            }
            ImageComponent tempObject = new ImageComponent();
            tempObject.url = imageObject.getString("url");
            tempObject.altText = imageObject.getString("altText");
            tempObject.clickThroughUrl = mechanicsDivider.getString("clickThroughUrl");
            tempObject.mMabsRefId = mechanicsDivider.getString("mabsRefId");
            return tempObject;
        }

        /**
         * Serialises the object back to a string and maps it with Gson onto AdvancePromotionDto
         * before converting; any exception, including one thrown inside toAdvancePromotion, turns
         * into a null section rather than a failed parse.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject jsonObject){
            try {
                AdvancePromotionDto dto = new AdvancePromotionDto();
                String jsonString = jsonObject.toString();
                dto = GsonUtils.get().fromJson(jsonString, AdvancePromotionDto.class);
                return dto.toAdvancePromotion();
            }catch (Exception e){
                return null;
            }
        }

        /**
         * Same shape as parseFamousBrands, but entries whose image is null or has no url key are
         * skipped instead of being added, so the result can be shorter than the input array.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray imageSlider) {
            List<ImageComponent> tempArray = new ArrayList<>();
            for(int nIndex = 0; nIndex < imageSlider.length() ; nIndex++) {
                IndiaJSONObject tempLanding = imageSlider.getJSONObject(nIndex);
                IndiaJSONObject imageObject = tempLanding.getJSONObject("image");

                ImageComponent tempObject = new ImageComponent();
                if(imageObject == null || !imageObject.has("url")) {
                    continue;
                }

                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.clickThroughUrl = tempLanding.getString("clickThroughUrl");
                tempObject.mMabsRefId = tempLanding.getString("mabsRefId");
                tempArray.add(tempObject);
            }
            return tempArray;
        }

        /**
         * Each array element is mapped independently with Gson and null results are dropped, but
         * any exception discards the whole list: the method logs it and returns null, not the
         * items parsed so far.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray jsonObject) {
            try {
                List<MessageBanner> arr = new ArrayList<>();
                for(int i = 0; i < jsonObject.length(); i++) {
                    IndiaJSONObject currentObject = jsonObject.getJSONObject(i);
                    MessageBanner item = GsonUtils.get().fromJson(currentObject.toString(), MessageBanner.class);
                    if(item != null) {
                        arr.add(item);
                    }
                }
                return arr;
            }catch (Exception e){
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * A null list means no errors; otherwise it scans for the first usable entry and turns it
         * into an exception.
         */
        private void parseErrors(IndiaJSONArray errorList) {
            if(errorList == null) {
                return;
            }
            int nLength = errorList.length();
            for(int i = 0; i < nLength; i++) {
                try {
                    IndiaJSONObject item = errorList.getJSONObject(i);
                    if(item == null) {
                        continue;
                    }
                    // Only the first non-null entry in "errors" is reported, because the throw
                    // leaves the loop; its "message" becomes the exception text. The catch below
                    // rethrows this IllegalStateException, so it escapes to run().
                    throw new IllegalStateException(item.getString("message"));
                } catch (IllegalStateException e) {
                    throw e;
                } catch (Exception e) {

                }
            }
        }

        /**
         * Builds the premium store list and returns null when no usable store remains, so callers
         * never get a PremiumStores whose content list is empty.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject jsonObject) {
            try {
                if(jsonObject == null) {
                    return null;
                }
                PremiumStores objects = new PremiumStores();
                IndiaJSONArray premiumStoreContents = jsonObject.getJSONArray("premiumStoreContents");
                if(premiumStoreContents != null) {
                    objects.mPremiumStoresContents = new ArrayList<>();
                    for(int i = 0; i < premiumStoreContents.length(); i++) {
                        IndiaJSONObject store = premiumStoreContents.getJSONObject(i);
                        // A store is skipped when its object is null, has no imageSlider array, or
                        // the slider is empty; for example three stores where one has an empty
                        // slider yield two contents.
                        if(store == null) {
                            continue;
                        }
                        IndiaJSONArray imageSliders = store.getJSONArray("imageSlider");
                        if(imageSliders == null) {
                            continue;
                        }
                        if(imageSliders.length() <= 0) {
                            continue;
                        }
                        // Failures inside one store, including those from parseImageSliders, skip
                        // just that store rather than the whole section.
                        try {
                            PremiumStoresContent content = new PremiumStoresContent();
                            content.mImageSlider = parseImageSliders(imageSliders);
                            content.mStoreName = store.getString("storeName");
                            content.mStoreHeaderBtnText = store.getString("storeHeaderBtnText");
                            content.mClickthroughUrl = store.getString("clickThrough");
                            content.mStoreId = store.getString("storeId");
                            objects.mPremiumStoresContents.add(content);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }

                // Also covers a null premiumStoreContents array, where the content list was never
                // created.
                if(objects.mPremiumStoresContents == null || objects.mPremiumStoresContents.isEmpty()) {
                    return null;
                }

                objects.mMoreClickthrough = jsonObject.getString("showMoreClickThrough");
                // The banner has the same image-plus-link shape as bestDeals, so parseBestDeals is
                // reused and may return null when bannerImage or its image is missing.
                objects.mPremiumStoreBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
                return objects;
            }catch (Exception e) {
                return null;
            }
        }

        /**
         * Reads the nested object under the key landingCampaignBannner exactly as spelled; there
         * are no null checks here, so an exception propagates through parseJSON and fails the
         * whole parse.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject jsonObject) {
            IndiaJSONObject response = jsonObject.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner landing = new LandingCampaignBanner();
            landing.showBanner = response.getBoolean("showBanner");
            landing.showButton = response.getBoolean("showButton");
            landing.image = parseMechanicBannerImage(response.getJSONObject("image"));
            landing.upperButton = parserMechanicBannerButton(response.getJSONObject("upperButton"));
            landing.lowerButton = parserMechanicBannerButton(response.getJSONObject("lowerButton"));
            landing.mabsRefId = response.getString("mabsRefId");
            return landing;
        }

        /**
         * Unlike the other image helpers, the click-through URL is read from the image object
         * itself rather than from its parent.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObject) {
            ImageComponent tempObject = new ImageComponent();
            tempObject.url = jsonObject.getString("url");
            tempObject.altText = jsonObject.getString("altText");
            tempObject.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return tempObject;
        }

        /**
         * Only the click-through URL of a button is read; no label or colour is taken from the
         * JSON.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject jsonObject) {
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return button;
        }

        /**
         * Same shape as the brand lists but takes a title and no mabsRefId.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray jsonArray) {
            List<ImageComponent> tempArray = new ArrayList<>();
            for(int i = 0; i < jsonArray.length() ; i++) {
                IndiaJSONObject tempLanding = jsonArray.getJSONObject(i);
                IndiaJSONObject imageObject = tempLanding.getJSONObject("image");

                ImageComponent tempObject = new ImageComponent();
                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.clickThroughUrl = tempLanding.getString("clickThroughUrl");
                tempObject.title = tempLanding.getString("title");
                tempArray.add(tempObject);
            }
            return tempArray;
        }

        /**
         * A missing leading hash is added before parsing, so FF0000 and #FF0000 both give opaque
         * red 0xFFFF0000; Color.parseColor rejects other text, and that exception, or a null
         * string, is logged and yields 0, which is fully transparent.
         */
        private int parseMechanicReviewColor(String color) {
            int returnValue = 0;
            try {
                if(color.startsWith("#")) {
                    returnValue = Color.parseColor(color);
                } else {
                    returnValue = Color.parseColor("#" + color);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }
            return returnValue;
        }

        /**
         * The banner's foreground and background colours are handed to the setters as raw strings,
         * and the promotion slots are parsed from the sibling promotionSlot array, not from inside
         * the banner.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject jsonObject) throws JSONException {
            IndiaJSONObject tempLandingBanner = jsonObject.getJSONObject("banner");
            DailyStoreContent storeContent = new DailyStoreContent();
            storeContent.setFgColor(tempLandingBanner.getString("fgColor"));

            IndiaJSONObject imageObject = tempLandingBanner.getJSONObject("image");
            storeContent.url = imageObject.getString("url");
            storeContent.altText = imageObject.getString("altText");

            storeContent.clickThroughUrl = tempLandingBanner.getString("clickThroughUrl");
            // The IndiaJSONArray is passed where a plain JSONArray is expected, so
            // parseStoreOfTheDay uses only the JSONArray API until it re-wraps each entry.
            storeContent.promotionSlots = parseStoreOfTheDay(jsonObject.getJSONArray("promotionSlot"));
            storeContent.setBgColor(tempLandingBanner.getString("bgColor"));
            return storeContent;
        }

        /**
         * Shared helper for any block shaped as an image plus clickThroughUrl and mabsRefId; it
         * also serves the premium store and store voucher banners, and returns null when the block
         * or its image is null.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject productSliderObject) {
            if(productSliderObject == null) {
                return null;
            }
            IndiaJSONObject imageObject;
            imageObject = productSliderObject.getJSONObject("image");
            if(imageObject == null) {
                return null;
            }
            else {
                ImageComponent tempObject = new ImageComponent();
                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.clickThroughUrl = productSliderObject.getString("clickThroughUrl");
                tempObject.mMabsRefId = productSliderObject.getString("mabsRefId");
                return tempObject;
            }
        }

        /**
         * Every element must have an image object; the promotion text fields and code come from
         * the element itself.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jsonArray) {
            List<FeaturePromotion> tempArray = new ArrayList<>();
            for(int i = 0; i < jsonArray.length() ; i++) {
                IndiaJSONObject tempLanding = jsonArray.getJSONObject(i);
                IndiaJSONObject imageObject = tempLanding.getJSONObject("image");

                FeaturePromotion tempObject = new FeaturePromotion();
                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.name = tempLanding.getString("name");
                tempObject.description = tempLanding.getString("description");
                tempObject.featuredPromotionCode = tempLanding.getString("featuredPromotionCode");
                tempObject.clickThroughUrl = tempLanding.getString("clickThroughUrl");
                tempObject.mabsRefId = tempLanding.getString("mabsRefId");
                tempArray.add(tempObject);
            }
            return tempArray;
        }

        /**
         * The colour fields are kept as raw strings rather than parsed to ints, unlike the
         * mechanics review background colour.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject promotedTop10) {
            if(promotedTop10 == null) {
                return null;
            }
            IndiaJSONObject imageObject = promotedTop10.getJSONObject("image");
            if(imageObject == null) {
                return null;
            }

            ThankfulTopTenImageComponent tempObject = new ThankfulTopTenImageComponent();
            tempObject.url = imageObject.getString("url");
            tempObject.altText = imageObject.getString("altText");
            tempObject.clickThroughUrl = promotedTop10.getString("clickThroughUrl");
            tempObject.bgColor = promotedTop10.getString("bgColor");
            tempObject.fgColor = promotedTop10.getString("fgColor");
            tempObject.mMoreButtonFontColor = promotedTop10.getString("btnFontColor");
            tempObject.mMoreButtonBackgroundColor = promotedTop10.getString("btnBgColor");
            tempObject.hideButton = promotedTop10.getBoolean("hideButton");
            return tempObject;
        }

        /**
         * Identical mapping to parseFamousBrands: image url and altText from the nested image,
         * link and mabsRefId from the element.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray imageSlider) {
            List<ImageComponent> tempArray = new ArrayList<>();
            for(int nIndex = 0; nIndex < imageSlider.length() ; nIndex++) {
                IndiaJSONObject tempLanding = imageSlider.getJSONObject(nIndex);
                IndiaJSONObject imageObject = tempLanding.getJSONObject("image");

                ImageComponent tempObject = new ImageComponent();
                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.clickThroughUrl = tempLanding.getString("clickThroughUrl");
                tempObject.mMabsRefId = tempLanding.getString("mabsRefId");
                tempArray.add(tempObject);
            }
            return tempArray;
        }

        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> tempArray = new ArrayList<>();
            for(int i = 0; i < jsonArray.length() ; i++) {
                IndiaJSONObject tempLanding = jsonArray.getJSONObject(i);
                IndiaJSONObject imageObject = tempLanding.getJSONObject("image");

                ImageComponent tempObject = new ImageComponent();
                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.clickThroughUrl = tempLanding.getString("clickThroughUrl");
                tempObject.mMabsRefId = tempLanding.getString("mabsRefId");
                tempArray.add(tempObject);
            }
            return tempArray;
        }

        /**
         * Also used for each premium store's slider; adds bgColor to the common fields, and any
         * missing image throws to the caller.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSlider) {
            List<LandingImageComponent> tempArray = new ArrayList<>();
            for(int nIndex = 0; nIndex < imageSlider.length() ; nIndex++) {
                IndiaJSONObject tempLanding = imageSlider.getJSONObject(nIndex);
                IndiaJSONObject imageObject = tempLanding.getJSONObject("image");

                LandingImageComponent tempObject = new LandingImageComponent();
                tempObject.url = imageObject.getString("url");
                tempObject.altText = imageObject.getString("altText");
                tempObject.bgColor = tempLanding.getString("bgColor");
                tempObject.clickThroughUrl = tempLanding.getString("clickThroughUrl");
                tempObject.mMabsRefId = tempLanding.getString("mabsRefId");
                tempArray.add(tempObject);
            }
            return tempArray;
        }

        /**
         * Returns null for a null object or a null voucherContents array; otherwise one
         * VoucherContent is built per array element unless a skip rule below fires.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject productSliderObject) {
            if(productSliderObject == null) {
                return null;
            }
            try {
                StoreVouchers storeVouchersObj = new StoreVouchers();
                storeVouchersObj.mVoucherContents = new ArrayList<>();
                IndiaJSONArray contents = productSliderObject.getJSONArray("voucherContents");
                if(contents == null) {
                    return null;
                }
                for(int i = 0; i < contents.length(); i++) {
                    VoucherContent content = new VoucherContent();
                    IndiaJSONObject jsonContent = contents.getJSONObject(i);
                    IndiaJSONObject jsonStore = jsonContent.getJSONObject("store");
                    if(jsonStore != null) {
                        HKTVStoreObject storeObj = new HKTVStoreObject();
                        // A store without a name or click-through URL drops the whole voucher
                        // entry, not just its store part.
                        if(TextUtils.isEmpty(jsonStore.getString("storeName")) ||
                                TextUtils.isEmpty(jsonStore.getString("storeClickThrough"))) {
                            continue;
                        }
                        storeObj.setStoreName(jsonStore.getString("storeName"));
                        storeObj.setStoreCode(jsonStore.getString("storeCode"));
                        storeObj.setStoreClickThrough(jsonStore.getString("storeClickThrough"));
                        IndiaJSONObject jsonStoreLogo = jsonStore.getJSONObject("storeLogos");
                        if(jsonStoreLogo != null) {
                            HKTVStoreLogo storeLogo = new HKTVStoreLogo();
                            storeLogo.setLogoUrl(jsonStoreLogo.getString("logo_url"));
                            storeLogo.setBannerUrl(jsonStoreLogo.getString("banner_url"));
                            storeObj.setHKTVStoreLogo(storeLogo);
                        }
                        // An entry with no store object is still kept, just without a store
                        // attached.
                        content.setStoreObject(storeObj);
                    }

                    // The image list is created only when absent, and each element is read with
                    // JSONArray.getString, which throws JSONException if the element cannot be
                    // read as a string.
                    JSONArray promotedSkuDisplayImageObj = jsonContent.getJSONArray("promotedSkuImage");
                    if(promotedSkuDisplayImageObj != null) {
                        if(content.mPromotedSkuDisplayImage == null) {
                            content.mPromotedSkuDisplayImage = new ArrayList<>();
                        }
                        for (int index = 0; index < promotedSkuDisplayImageObj.length(); index++) {
                            content.mPromotedSkuDisplayImage.add(promotedSkuDisplayImageObj.getString(index));
                        }
                    }

                    // Null SKU objects are skipped; the list is set even when it ends up empty.
                    IndiaJSONArray voucherSkusObj = jsonContent.getJSONArray("promotedSkus");
                    if(voucherSkusObj != null) {
                        List<PromotedSku> promotedSkuList = new ArrayList<>();
                        for(int index = 0; index < voucherSkusObj.length(); index++) {
                            IndiaJSONObject jsonVoucherSku = voucherSkusObj.getJSONObject(index);
                            if(jsonVoucherSku != null) {
                                PromotedSku sku = new PromotedSku();
                                sku.setImageUrl(jsonVoucherSku.getString("imageUrl"));
                                sku.setProductId(jsonVoucherSku.getString("product_id"));
                                promotedSkuList.add(sku);
                            }
                        }
                        content.setPromotedSkus(promotedSkuList);
                    }
                    IndiaJSONObject jsonVoucher = jsonContent.getJSONObject("voucher");
                    if(jsonVoucher != null) {
                        StoreVoucherDetail detail = new StoreVoucherDetail();
                        // This skip happens after the store and SKU data were already read, so
                        // that work is discarded along with the entry; entries with no voucher
                        // object are kept.
                        if(TextUtils.isEmpty(jsonVoucher.getString("voucherPrefix")) ||
                                TextUtils.isEmpty(jsonVoucher.getString("voucherDisplayValue"))) {
                            continue;
                        }
                        detail.setVoucherPrefix(jsonVoucher.getString("voucherPrefix"));
                        detail.setVoucherDisplayValue(jsonVoucher.getString("voucherDisplayValue"));
                        detail.setVoucherDesc(jsonVoucher.getString("voucherDesc"));
                        detail.setVoucherValidDateFormatted(jsonVoucher.getString("voucherValidDateFormatted"));
                        detail.setVoucherTnc(jsonVoucher.getString("voucherTnc"));
                        detail.setVoucherTncTerms(jsonVoucher.getString("voucherTncTerms"));
                        detail.setVoucherTncTermsUrl(jsonVoucher.getString("voucherTncTermsUrl"));
                        detail.setVoucherStatus(jsonVoucher.getString("voucherStatus"));
                        content.setStoreVoucherDetail(detail);
                    }
                    storeVouchersObj.mVoucherContents.add(content);
                }
                if(storeVouchersObj.mVoucherContents == null) {
                    return null;
                }
                // The banner is optional: parseBestDeals yields null if bannerImage or its image
                // is missing, while the voucher list is still returned.
                storeVouchersObj.mStoreVoucherBanner = parseBestDeals(productSliderObject.getJSONObject("bannerImage"));
                return storeVouchersObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The articles list is always created, so a missing or empty articles array gives an empty
         * list rather than null; each article's image fields are written into the image object the
         * article already holds.
         */
        private BlogContent parseBlogContent(IndiaJSONObject blogContentObj) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = blogContentObj.getString("viewAllClickThroughUrl");
            blogContent.articles = new ArrayList<>();
            IndiaJSONArray articlesObj = blogContentObj.getJSONArray("articles");
            if(articlesObj != null && articlesObj.length() > 0) {
                for (int nIndex = 0; nIndex < articlesObj.length(); nIndex++) {
                    IndiaJSONObject jsonArticle = articlesObj.getJSONObject(nIndex);
                    IndiaJSONObject jsonArticleImage = jsonArticle.getJSONObject("image");
                    BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                    article.image.altText = jsonArticleImage.getString("altText");
                    article.image.url = jsonArticleImage.getString("url");
                    article.clickThroughUrl = jsonArticle.getString("clickThroughUrl");
                    article.name = jsonArticle.getString("name");
                    article.external = jsonArticle.getBoolean("external");
                    article.mabsRefId = jsonArticle.getString("mabsRefId");
                    blogContent.articles.add(article);
                }
            }
            return blogContent;
        }

        /**
         * Returns an empty list for a null array; entries that are not JSON objects are skipped by
         * optJSONObject.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) throws JSONException {
            List<StoreContent.PromotionSlot> promotionSlots = new ArrayList<>();
            if(jsonArray == null) {
                return promotionSlots;
            }
            for(int i = 0; i < jsonArray.length() ; i++) {
                JSONObject storageObj = jsonArray.optJSONObject(i);
                if(storageObj == null) {
                    continue;
                }

                // Each entry is re-parsed from its text into an IndiaJSONObject so the rest of the
                // loop can use the same getters as the other helpers.
                IndiaJSONObject jsonObject = new IndiaJSONObject(storageObj.toString());
                boolean useful = true;
                DailyStoreContent.PromotionSlot promotionSlot = new DailyStoreContent.PromotionSlot();
                // When the slot has its own image with a url, the productImages fallback below is
                // not consulted.
                if(jsonObject.has("image") && jsonObject.optJSONObject("image") != null) {
                    IndiaJSONObject imageObject = jsonObject.getJSONObject("image");
                    promotionSlot.url = imageObject.getString("url");
                    promotionSlot.altText = imageObject.getString("altText");
                }

                // Without a slot image, fall back to the product images; a single one becomes the slot image
                if(StringUtils.isNullOrEmpty(promotionSlot.url)) {
                    if(jsonObject.has("productImages") && jsonObject.optJSONArray("productImages") != null) {
                        IndiaJSONArray images = jsonObject.getJSONArray("productImages");
                        promotionSlot.images = new ArrayList<>();
                        for (int imageCount = 0; imageCount < images.length(); imageCount++) {
                            IndiaJSONObject image = images.getJSONObject(imageCount);
                            ImageComponent imageComponent = new ImageComponent();
                            imageComponent.url = image.getString("url");
                            imageComponent.altText = image.getString("altText");
                            // Product images with an empty url are dropped before counting, so two
                            // entries where one lacks a url leave one image, which then becomes
                            // the slot image.
                            if(StringUtils.isNullOrEmpty(imageComponent.url)) {
                                continue;
                            }
                            promotionSlot.images.add(imageComponent);
                        }
                        if (promotionSlot.images.size() == 1) {
                            promotionSlot.url = promotionSlot.images.get(0).url;
                            promotionSlot.altText = promotionSlot.images.get(0).altText;
                            promotionSlot.images.clear();
                        }
                    }
                }

                // A slot is dropped when it has neither a slot image nor any product images left,
                // for example when every product image lacked a url; three valid product images
                // keep the slot with an empty url.
                if((promotionSlot.images == null || promotionSlot.images.isEmpty()) &&
                        StringUtils.isNullOrEmpty(promotionSlot.url)) {
                    useful = false;
                }

                // These fields are read even for slots that will be dropped, so a read failure
                // here still propagates out.
                promotionSlot.name = jsonObject.getString("name");
                promotionSlot.headline = jsonObject.getString("headline");
                promotionSlot.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                if(useful) {
                    promotionSlots.add(promotionSlot);
                }
            }
            return promotionSlots;
        }


        /**
         * Runs on the worker thread: any exception from fetching or parsing, including the
         * error-list exception, is turned into one posted onFailure.
         */
        @Override
        public void run() {
            // Starts as an empty string so the catch block can inspect it even when getResponse
            // itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onSuccess(mMotherLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // When the response text is recognised as a maintenance reply, the caller receives
                // a HybrisMaintenanceException built from it instead of the original parsing
                // exception.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                }else {
                    mException = e;
                }
                // The exception is stored in a field and read when the runnable runs on the
                // handler thread.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}

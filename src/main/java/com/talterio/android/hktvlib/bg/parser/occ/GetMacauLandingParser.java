/*
 * Fetches the Macau landing page response and turns its JSON into one MacauLanding object on a
 * background thread, then reports the outcome to a listener. parseAll builds a Finder for the
 * request, starts a thread that runs a Parser, and returns at once. The Parser reads the response,
 * fills each landing section through its own helper, and posts onSuccess or onFailure through a
 * Handler, so the listener hears back on the thread that created this parser. Some sections are
 * optional and are read only when their key is present. Others have local recovery that logs and
 * yields null, while the remaining ones let a failure end the whole parse.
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
import com.talterio.android.hktvlib.bg.objects.occ.MacauLanding;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStoresContent;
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

/**
 * Parsing is asynchronous, so the boolean results of parseAll and parseLast only say whether the
 * background work was started; the landing itself arrives through the Callback.
 */
public class GetMacauLandingParser extends HKTVParser{
    /**
     * Held while parseJSON builds and assigns the MacauLanding, so the whole object is filled as
     * one guarded step.
     */
    private final Object mLock = new Object();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, and
     * that thread needs one. Both callback runnables are posted here, which moves delivery off the
     * worker thread.
     */
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle parameters) {
        // Returns false only if building the Finder or starting the thread throws. Errors during
        // fetching or parsing happen later on the worker and reach the caller only through
        // onFailure.
        try {
            Finder finder = new Finder(parameters, "get-macau-landing", true);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * There is no separate "last" behaviour: each call starts a full fetch and parse on its own
     * new thread.
     */
    @Override
    public boolean parseLast(Bundle parameters) {
        return parseAll(parameters);
    }

    /**
     * Read when the result runnable executes on the Handler's thread, not when parsing starts, so
     * a callback set after parseAll still receives the result if it is set before delivery. A null
     * callback drops the result silently.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A run posts onSuccess after a complete parse, or onFailure with the caught exception.
     */
    public static interface Callback {
        public abstract void onSuccess(MacauLanding macauLanding);
        public abstract void onFailure(Exception e);
    }

    /**
     * One instance per request, and it runs once on its own thread. Its result and error fields
     * are written on the worker thread and read inside the runnables posted to the Handler.
     */
    private class Parser implements Runnable {
        private final Finder mFinder;

        /**
         * Assigned by parseJSON and handed to onSuccess. It stays null until parsing reaches the
         * locked block.
         */
        private MacauLanding mMacauLanding;
        /**
         * Set in run's catch before the failure runnable is posted. That runnable reads this field
         * and not the local exception.
         */
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Maps the box with Gson through AdvancePromotionDto rather than field by field. Any
         * exception, including a null input, is logged and gives null, so a bad box leaves
         * advancePromotion empty without failing the landing.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject jsonObject) {

            try {
                AdvancePromotionDto advancePromotionDto = GsonUtils.get().fromJson(jsonObject.toString(), AdvancePromotionDto.class);
                return advancePromotionDto.toAdvancePromotion();
            } catch (Exception e) {
                LogUtils.e(TAG, "parseAdvancePromotion catch e =" + e);
            }

            return null;
        }


        /**
         * Turns every array element into one promotion, in array order, and skips none. Image
         * fields come from the nested "image" object, and the remaining fields come from the
         * element itself.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jsonArray){
            List<FeaturePromotion> allPromotions = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject promotions = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = promotions.getJSONObject("image");
                FeaturePromotion promotion = new FeaturePromotion();
                promotion.url = imageJson.getString("url");
                promotion.altText = imageJson.getString("altText");
                promotion.name = promotions.getString("name");
                promotion.description = promotions.getString("description");
                promotion.featuredPromotionCode = promotions.getString("featuredPromotionCode");
                promotion.clickThroughUrl = promotions.getString("clickThroughUrl");
                promotion.mabsRefId = promotions.getString("mabsRefId");
                allPromotions.add(promotion);
            }

            return allPromotions;
        }

        /**
         * Only elements whose "image" object exists and contains a "url" key are kept. Others are
         * skipped, so the result can be shorter than the input array.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray jsonArray){
            List<ImageComponent> bImageSliders = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject bImageSlider = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = bImageSlider.getJSONObject("image");

                ImageComponent component = new ImageComponent();
                // The has("url") check is what separates a usable slider from an empty
                // placeholder. altText, clickThroughUrl and mabsRefId are read only after it
                // passes.
                if (imageJson!=null && imageJson.has("url")) {
                    component.url = imageJson.getString("url");
                    component.altText = imageJson.getString("altText");
                    component.clickThroughUrl = bImageSlider.getString("clickThroughUrl");
                    component.mMabsRefId = bImageSlider.getString("mabsRefId");
                    bImageSliders.add(component);
                }
            }

            return bImageSliders;
        }

        /**
         * Returns null both for a null input and for an input without an image object. It is
         * reused as the banner-image reader for premium stores and store vouchers.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject jsonObject){
            ImageComponent bestDeals = null;

            if (jsonObject==null) {
                return bestDeals;
            }

            IndiaJSONObject imageJson = jsonObject.getJSONObject("image");
            if (imageJson!=null) {
                bestDeals = new ImageComponent();
                bestDeals.url = imageJson.getString("url");
                bestDeals.altText = imageJson.getString("altText");
                bestDeals.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                bestDeals.mMabsRefId = jsonObject.getString("mabsRefId");
            }

            return bestDeals;
        }

        /**
         * The articles list is always created, even when the "articles" array is null or empty, so
         * callers get an empty list rather than null in those cases.
         */
        private BlogContent parseBlogContent(IndiaJSONObject jsonObject) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = jsonObject.getString("viewAllClickThroughUrl");

            blogContent.articles = new ArrayList<BlogContent.BlogContentArticle>();
            IndiaJSONArray articles = jsonObject.getJSONArray("articles");
            if (articles != null && articles.length() > 0) {

                for (int i = 0; i < articles.length(); i++) {

                    IndiaJSONObject articleObj = articles.getJSONObject(i);
                    IndiaJSONObject imageObj = articleObj.getJSONObject("image");

                    BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                    // Writes into the article's existing image object, as the constructor of
                    // BlogContentArticle leaves it, instead of assigning a new one.
                    article.image.altText = imageObj.getString("altText");
                    article.image.url = imageObj.getString("url");
                    article.clickThroughUrl = articleObj.getString("clickThroughUrl");
                    article.name = articleObj.getString("name");
                    article.external = articleObj.getBoolean("external");
                    article.mabsRefId = articleObj.getString("mabsRefId");

                    blogContent.articles.add(article);
                }
            }

            return blogContent;
        }

        /**
         * Colors, image and link come from the nested "banner" object. The promotion slots come
         * from the sibling "promotionSlot" array through parseStoreOfTheDay, which drops slots
         * without any image.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject jsonObject) throws JSONException {
            IndiaJSONObject bannerJson = jsonObject.getJSONObject("banner");
            DailyStoreContent dailyStore = new DailyStoreContent();
            dailyStore.setFgColor(bannerJson.getString("fgColor"));
            IndiaJSONObject imageJson = bannerJson.getJSONObject("image");
            dailyStore.url = imageJson.getString("url");
            dailyStore.altText = imageJson.getString("altText");
            dailyStore.clickThroughUrl = bannerJson.getString("clickThroughUrl");

            IndiaJSONArray sotJson = jsonObject.getJSONArray("promotionSlot");
            dailyStore.promotionSlots = parseStoreOfTheDay(sotJson);

            dailyStore.setBgColor(bannerJson.getString("bgColor"));

            return dailyStore;
        }

        /**
         * Reports the first server error by throwing IllegalStateException with that error's
         * "message". It is not a JSONException, so the catch below does not stop it and the
         * exception leaves parseJSON. Null entries are skipped, and a null or empty array returns
         * quietly.
         */
        private void parseErrors(IndiaJSONArray errors){
            if (errors!=null) {
                int num = errors.length();

                for (int i = 0; i < num; i++) {
                    try {
                        // Keeps the JSONException handler below acceptable to the compiler
                        if (false) {
                            throw (JSONException) null;
                        }
                        IndiaJSONObject errorJson = errors.getJSONObject(i);
                        if (errorJson!=null) {
                            throw new IllegalStateException(errorJson.getString("message"));
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "parseErrors catch e =" + e);
                    }
                }
            }
        }

        /**
         * Every element becomes one ImageComponent, with url and altText from "image" and the
         * click-through and mabsRefId from the element itself. The same mapping is used for
         * recommended brands.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray){
            List<ImageComponent> famousBrands = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject famousBrand = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = famousBrand.getJSONObject("image");

                ImageComponent component = new ImageComponent();
                component.url = imageJson.getString("url");
                component.altText = imageJson.getString("altText");
                component.clickThroughUrl = famousBrand.getString("clickThroughUrl");
                component.mMabsRefId = famousBrand.getString("mabsRefId");

                famousBrands.add(component);
            }

            return famousBrands;
        }

        /**
         * Like the brand readers, but it also keeps the element's "bgColor" string, producing
         * LandingImageComponent. parsePremiumStores reuses it for each store's slider.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray jsonArray){
            List<LandingImageComponent> imageSliders = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject imageSlider = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = imageSlider.getJSONObject("image");

                LandingImageComponent component = new LandingImageComponent();
                component.url = imageJson.getString("url");
                component.altText = imageJson.getString("altText");
                component.bgColor = imageSlider.getString("bgColor");
                component.clickThroughUrl = imageSlider.getString("clickThroughUrl");
                component.mMabsRefId = imageSlider.getString("mabsRefId");
                imageSliders.add(component);
            }

            return imageSliders;
        }

        /**
         * Sections are filled in a fixed order, and any exception stops at that point. Keys
         * guarded by has() are optional. Unguarded keys go straight to their helpers, which handle
         * absent or null input in different ways: some return null, some return an empty list, and
         * some throw. Every throwable is rethrown unchanged, so run receives the original
         * exception.
         */
        private void parseJSON(String response) {
            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(response);

                synchronized (mLock) {
                    // A fresh object for each parse. The field is replaced before any section is
                    // read, so a failed parse leaves a partly filled object behind, which is not
                    // delivered on the failure path.
                    mMacauLanding = new MacauLanding();
                    mMacauLanding.imageSliders = parseImageSliders(jsonObject.getJSONArray("imageSlider"));
                    mMacauLanding.bestDeals = parseBestDeals(jsonObject.getJSONObject("bestDeals"));
                    if(jsonObject.has("dailyStore")) {
                        mMacauLanding.storesOfTheDay = parseDailyStore(jsonObject.getJSONObject("dailyStore"));
                    }
                    mMacauLanding.promotedTop10 = parseThankfulTopTen(jsonObject.getJSONObject("promotedTop10"));
                    // Top categories are mapped by Gson from the whole raw response string through
                    // TopCategoriesPagesDto, not from the parsed IndiaJSONObject.
                    mMacauLanding.topCategoriesPages = GsonUtils.get().fromJson(response, TopCategoriesPagesDto.class).getTopCategoriesPages();
                    mMacauLanding.topProductsQuery = jsonObject.getString("topProductsQuery");
                    mMacauLanding.famousBrands = parseFamousBrands(jsonObject.getJSONArray("famousBrand"));
                    mMacauLanding.recommendBrands = parseRecommendBrands(jsonObject.getJSONArray("recommendBrands"));
                    mMacauLanding.messageBanner = parseMessageBanner(jsonObject.getJSONArray("messageBannerSlider"));
                    mMacauLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(jsonObject.getJSONArray("personalizedCardSlider"));
                    if(jsonObject.has("O2OBanner")) {
                        // The O2O banner and the mechanics banner have the same shape, so both go
                        // through parseMechanicBanner.
                        mMacauLanding.mO2OBanner = parseMechanicBanner(jsonObject.getJSONObject("O2OBanner"));
                    }
                    if(jsonObject.has("mechanicsBanner")) {
                        mMacauLanding.mechanicBanner = parseMechanicBanner(jsonObject.getJSONObject("mechanicsBanner"));
                    }
                    mMacauLanding.mechanicsReviews = parseMechanicReview(jsonObject.getJSONArray("mechanicsReview"));
                    mMacauLanding.mechanicDivider = parseMechanicDivider(jsonObject.getJSONObject("mechanicsDivider"));
                    if(jsonObject.has("mechanicsReviewbgColor")) {
                        mMacauLanding.mechanicsReviewBgColor = parseMechanicReviewColor(jsonObject.getString("mechanicsReviewbgColor"));
                    }

                    if (jsonObject.has("blogContent")){
                        mMacauLanding.blogContent = parseBlogContent(jsonObject.getJSONObject("blogContent"));
                    }
                    mMacauLanding.advancePromotion = parseAdvancePromotion(jsonObject.getJSONObject("advancePromotionBox"));
                    mMacauLanding.premiumStores = parsePremiumStores(jsonObject.getJSONObject("premiumStores"));
                    mMacauLanding.storeVouchers = parseStoreVoucher(jsonObject.getJSONObject("promotedStoresVoucher"));
                    mMacauLanding.allPromotions = parseAllPromotions(jsonObject.getJSONArray("allPromotion"));
                    if(jsonObject.has("imageSliderBSection")) {
                        mMacauLanding.imageBSliders = parseBImageSliders(jsonObject.getJSONArray("imageSliderBSection"));
                    }


                    // Runs last, after every section is built. Any error object in the response
                    // therefore turns an otherwise complete landing into an onFailure.
                    parseErrors(jsonObject.getJSONArray("errors"));
                }
            } catch (Throwable throwable) {
                // Rethrows the original throwable, checked ones included, instead of wrapping it.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable, checked or not, without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * Each element is mapped by Gson. Null elements and null Gson results are left out. Any
         * exception is logged and the whole list becomes null, not empty, even if some banners
         * were already parsed.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray jsonArray) {
            try
            {
                List<MessageBanner> messageBanners = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    IndiaJSONObject messageBanner = jsonArray.getJSONObject(i);
                    if (messageBanner != null)
                    {
                        MessageBanner bannerObject = GsonUtils.get().fromJson(messageBanner.toString(), MessageBanner.class);
                        if (bannerObject != null)
                        {
                            messageBanners.add(bannerObject);
                        }

                    }
                }

                return messageBanners;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e =" + e);
            }

            return null;
        }

        /**
         * The banner data sits one level down, in the nested object under the key exactly as
         * written here. Both buttons are reduced to their click-through URLs.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject jsonObject){
            IndiaJSONObject bannerJson = jsonObject.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner mechanicBanner = new LandingCampaignBanner();
            mechanicBanner.showBanner = bannerJson.getBoolean("showBanner");
            mechanicBanner.showButton = bannerJson.getBoolean("showButton");
            IndiaJSONObject imageJson = bannerJson.getJSONObject("image");
            mechanicBanner.image = parseMechanicBannerImage(imageJson);
            mechanicBanner.upperButton = parserMechanicBannerButton(bannerJson.getJSONObject("upperButton"));
            mechanicBanner.lowerButton = parserMechanicBannerButton(bannerJson.getJSONObject("lowerButton"));
            mechanicBanner.mabsRefId = bannerJson.getString("mabsRefId");

            return mechanicBanner;
        }

        /**
         * Unlike the other image readers, the click-through URL comes from the image object
         * itself, and no mabsRefId is read.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObject){
            ImageComponent image = new ImageComponent();
            image.url = jsonObject.getString("url");
            image.altText = jsonObject.getString("altText");
            image.clickThroughUrl = jsonObject.getString("clickThroughUrl");

            return image;
        }

        /**
         * A button carries only its click-through URL.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject jsonObject){
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = jsonObject.getString("clickThroughUrl");

            return button;
        }

        /**
         * Same shape as parseBestDeals: null for a null input or a missing image, otherwise url,
         * altText, clickThroughUrl and mabsRefId.
         */
        private ImageComponent parseMechanicDivider(IndiaJSONObject jsonObject){
            ImageComponent divider = null;

            if (jsonObject==null) {
                return divider;
            }

            IndiaJSONObject imageJson = jsonObject.getJSONObject("image");
            if (imageJson!=null) {
                divider = new ImageComponent();
                divider.url = imageJson.getString("url");
                divider.altText = imageJson.getString("altText");
                divider.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                divider.mMabsRefId = jsonObject.getString("mabsRefId");
            }

            return divider;
        }

        /**
         * Each review keeps a "title" instead of a mabsRefId. Every element is mapped and none are
         * skipped.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray jsonArray){
            List<ImageComponent> reviews = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject bannerJson = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = bannerJson.getJSONObject("image");

                ImageComponent imageBanner = new ImageComponent();
                imageBanner.url = imageJson.getString("url");
                imageBanner.altText = imageJson.getString("altText");
                imageBanner.clickThroughUrl = bannerJson.getString("clickThroughUrl");
                imageBanner.title = bannerJson.getString("title");

                reviews.add(imageBanner);
            }

            return reviews;
        }

        /**
         * Adds a missing leading '#' before Color.parseColor. For example, "FF0000" becomes
         * "#FF0000" and gives 0xFFFF0000, which is opaque red. A null or malformed code is logged
         * and gives 0, which as an ARGB int is fully transparent.
         */
        private int parseMechanicReviewColor(String colorCode) {
            int result = 0;
            try {
                if (!colorCode.startsWith("#")) {
                    colorCode = "#" + colorCode;
                }
                result = Color.parseColor(colorCode);
            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e =" + e);
            }
            return result;
        }

        /**
         * Returns null for a null input, for an input with no usable store, or on a JSONException.
         * The "show more" link and the banner are read only when at least one store was kept.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject jsonObject) {

            if (jsonObject == null) {
                return null;
            }
            try {
                // Keeps the JSONException handler below acceptable to the compiler
                if (false) {
                    throw (JSONException) null;
                }
                PremiumStores prs = new PremiumStores();

                IndiaJSONArray storesJArray = jsonObject.getJSONArray("premiumStoreContents");
                if (storesJArray != null) {

                    prs.mPremiumStoresContents = new ArrayList<>();

                    for (int i = 0; i < storesJArray.length(); i++) {
                        IndiaJSONObject pt = storesJArray.getJSONObject(i);
                        // A store is kept only if its "imageSlider" array is non-null and
                        // non-empty. If reading one store's fields throws, that store is logged
                        // and skipped while the loop goes on with the rest.
                        if (pt != null) {


                            IndiaJSONArray jsonArray = pt.getJSONArray("imageSlider");
                            if ((jsonArray != null && jsonArray.length() > 0)) {
                                try {
                                    PremiumStoresContent psc = new PremiumStoresContent();
                                    psc.mImageSlider = parseImageSliders(jsonArray);
                                    psc.mStoreName = pt.getString("storeName");
                                    psc.mStoreHeaderBtnText = pt.getString("storeHeaderBtnText");
                                    psc.mClickthroughUrl = pt.getString("clickThrough");
                                    psc.mStoreId = pt.getString("storeId");
                                    prs.mPremiumStoresContents.add(psc);
                                }
                                catch (Exception e)
                                {
                                    LogUtils.e(TAG, "parsePremiumStores catch e =" + e);
                                }
                            }
                        }
                    }
                }

                // An empty result is treated the same as a missing section, so callers get null
                // instead of a PremiumStores with no contents.
                if (prs.mPremiumStoresContents == null || prs.mPremiumStoresContents.isEmpty()) {
                    return null;
                }
                prs.mMoreClickthrough = jsonObject.getString("showMoreClickThrough");
                prs.mPremiumStoreBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
                return prs;
            } catch (JSONException e) {
                LogUtils.e(TAG, "parsePremiumStores catch e =" + e);
            }

            return null;
        }

        /**
         * Returns null for a null input, when "voucherContents" is null, or on a JSONException.
         * When the array is present it returns the object with its banner, even if every entry was
         * skipped.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject jsonObject) {

            if (jsonObject == null) {
                return null;
            }
            try {
                StoreVouchers prs = new StoreVouchers();

                prs.mVoucherContents = new ArrayList<>();

                IndiaJSONArray storesJArray = jsonObject.getJSONArray("voucherContents");
                if (storesJArray != null) {

                    // Each entry becomes a VoucherContent. An entry with no store object or no
                    // voucher object is still added without that part, but a present part with
                    // missing key fields causes the whole entry to be skipped.
                    for (int i = 0; i < storesJArray.length(); i++) {
                        VoucherContent content = new VoucherContent();
                        IndiaJSONObject pt = storesJArray.getJSONObject(i);
                        IndiaJSONObject storeObj = pt.getJSONObject("store");
                        if (storeObj != null) {
                            HKTVStoreObject store = new HKTVStoreObject();
                            // A store with an empty name or click-through skips the whole entry
                            // through continue, before its images or voucher are read.
                            if(!TextUtils.isEmpty(storeObj.getString("storeName"))&&!TextUtils.isEmpty(storeObj.getString("storeClickThrough"))) {
                                store.setStoreName(storeObj.getString("storeName"));
                                store.setStoreCode(storeObj.getString("storeCode"));
                                store.setStoreClickThrough(storeObj.getString("storeClickThrough"));
                            }else {
                                continue;
                            }
                            IndiaJSONObject logoObj = storeObj.getJSONObject("storeLogos");
                            if (logoObj != null) {
                                HKTVStoreLogo logo = new HKTVStoreLogo();
                                logo.setLogoUrl(logoObj.getString("logo_url"));
                                logo.setBannerUrl(logoObj.getString("banner_url"));

                                store.setHKTVStoreLogo(logo);
                            }
                            content.setStoreObject(store);
                        }

                        // Every string in "promotedSkuImage" is appended in order. The list is
                        // created only if the content does not already have one.
                        JSONArray imagesJO = pt.getJSONArray("promotedSkuImage");
                        if(imagesJO!=null){
                            if (content.mPromotedSkuDisplayImage == null) {
                                content.mPromotedSkuDisplayImage = new ArrayList<>();
                            }
                            for (int j = 0; j < imagesJO.length(); j++) {
                                content.mPromotedSkuDisplayImage.add(imagesJO.getString(j));
                            }
                        }

                        IndiaJSONObject voucherObj = pt.getJSONObject("voucher");
                        if (voucherObj != null) {
                            StoreVoucherDetail voucher = new StoreVoucherDetail();
                            // A voucher with an empty prefix or display value also drops the
                            // entry. Only when both are present are the remaining voucher fields
                            // copied.
                            if(!TextUtils.isEmpty(voucherObj.getString("voucherPrefix"))&&!TextUtils.isEmpty(voucherObj.getString("voucherDisplayValue"))) {
                                voucher.setVoucherPrefix(voucherObj.getString("voucherPrefix"));
                                voucher.setVoucherDisplayValue(voucherObj.getString("voucherDisplayValue"));
                                voucher.setVoucherDesc(voucherObj.getString("voucherDesc"));
                                voucher.setVoucherValidDateFormatted(voucherObj.getString("voucherValidDateFormatted"));
                                voucher.setVoucherTnc(voucherObj.getString("voucherTnc"));
                                voucher.setVoucherTncTerms(voucherObj.getString("voucherTncTerms"));
                                voucher.setVoucherTncTermsUrl(voucherObj.getString("voucherTncTermsUrl"));
                                voucher.setVoucherStatus(voucherObj.getString("voucherStatus"));
                                content.setStoreVoucherDetail(voucher);
                            }
                            else {
                                continue;
                            }
                        }
                        prs.mVoucherContents.add(content);
                    }

                    // The banner comes from "bannerImage" through parseBestDeals, so it is null
                    // when that object or its image is missing.
                    if (prs.mVoucherContents != null) {
                        prs.mStoreVoucherBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
                        return prs;
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseStoreVoucher catch e =" + e);
            }

            return null;
        }

        /**
         * Returns null when the input or its image object is absent. Colors are kept as raw
         * strings and are not parsed here, unlike the mechanics review color.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject jsonObject){
            ThankfulTopTenImageComponent thankfulTopTen = null;

            if (jsonObject != null) {
                IndiaJSONObject imageJson = jsonObject.getJSONObject("image");
                if (imageJson != null) {
                    thankfulTopTen = new ThankfulTopTenImageComponent();
                    thankfulTopTen.url = imageJson.getString("url");
                    thankfulTopTen.altText = imageJson.getString("altText");
                    thankfulTopTen.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    thankfulTopTen.bgColor = jsonObject.getString("bgColor");
                    thankfulTopTen.fgColor = jsonObject.getString("fgColor");



                    thankfulTopTen.mMoreButtonFontColor = jsonObject.getString("btnFontColor");
                    thankfulTopTen.mMoreButtonBackgroundColor = jsonObject.getString("btnBgColor");
                    thankfulTopTen.hideButton = jsonObject.getBoolean("hideButton");
                }

            }
            return thankfulTopTen;
        }

        /**
         * Same per-element mapping as parseFamousBrands. Every element is kept.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray jsonArray){
            List<ImageComponent> recommendBrands = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject recommend = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = recommend.getJSONObject("image");

                ImageComponent component = new ImageComponent();
                component.url = imageJson.getString("url");
                component.altText = imageJson.getString("altText");
                component.clickThroughUrl = recommend.getString("clickThroughUrl");
                component.mMabsRefId = recommend.getString("mabsRefId");

                recommendBrands.add(component);
            }

            return recommendBrands;
        }

        /**
         * Accepts a plain org.json array. Non-object elements are skipped through optJSONObject,
         * and each object is re-read as an IndiaJSONObject from its text. A slot is kept only if
         * it ends up with a union image URL or at least one product image.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jArray) throws JSONException {
            List<StoreContent.PromotionSlot> slots = new ArrayList<>();

            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject j = jArray.optJSONObject(i);

                    if (j != null) {
                        IndiaJSONObject jOb = new IndiaJSONObject(j.toString());
                        DailyStoreContent.PromotionSlot slot = new DailyStoreContent.PromotionSlot();

                        //Check if union image is available
                        if ( jOb.has("image") && jOb.optJSONObject("image") != null ) {
                            IndiaJSONObject imageJson = jOb.getJSONObject("image");
                            slot.url = imageJson.getString("url");
                            slot.altText = imageJson.getString("altText");
                        }

                        //Check if product images are available and slot.url is empty.
                        //slot.url is empty when there is no union image available
                        if (StringUtils.isNullOrEmpty(slot.url) && jOb.has("productImages") && jOb.optJSONArray("productImages") != null ) {
                            IndiaJSONArray imageJarray = jOb.getJSONArray("productImages");
                            slot.images = new ArrayList<>();

                            for (int k = 0; k < imageJarray.length(); k++) {
                                IndiaJSONObject productImageJson = imageJarray.getJSONObject(k);
                                ImageComponent component = new ImageComponent();
                                component.url = productImageJson.getString("url");
                                component.altText = productImageJson.getString("altText");

                                if (!StringUtils.isNullOrEmpty(component.url)) {
                                    slot.images.add(component);
                                }
                            }

                            //If there is only 1 product image, use it as union image
                            if ( slot.images.size() == 1 ) {
                                slot.url = slot.images.get(0).url;
                                slot.altText = slot.images.get(0).altText;
                                slot.images.clear();
                            }
                        }

                        // Computed before the text fields are read. A slot with no union url and
                        // no product images is discarded even though its name, headline and link
                        // were parsed.
                        boolean hasImage = !( slot.images == null || slot.images.isEmpty() ) || !StringUtils.isNullOrEmpty(slot.url);
                        slot.name = jOb.getString("name");
                        slot.headline = jOb.getString("headline");
                        slot.clickThroughUrl = jOb.getString("clickThroughUrl");
                        if (hasImage) {
                            slots.add(slot);
                        }

                    }
                }
            }
            return slots;
        }

        /**
         * Runs on the worker thread. It fetches the response, parses it, and then hands the result
         * to the Handler's thread, so callbacks never run on the worker.
         */
        @Override
        public void run() {
            // Starts empty so that the maintenance check in the catch still has a string to
            // inspect when the fetch itself fails.
            String json = "";
            try {
                json = mFinder.getResponse();

                parseJSON(json);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback!=null) {
                            mCallback.onSuccess(mMacauLanding);
                        }
                    }
                });
            } catch (final Exception e) {
                // The raw response is checked first. A maintenance response replaces the caught
                // exception with a HybrisMaintenanceException built from that response, and any
                // other failure is passed on unchanged.
                if(OCCExceptionHandler.isHybrisMaintenanceException(json)) {
                    mException = new HybrisMaintenanceException((OCCExceptionHandler.onHybrisError(json)));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback!=null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}

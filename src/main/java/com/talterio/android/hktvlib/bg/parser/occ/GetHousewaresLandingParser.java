/*
 * Fetches the housewares landing response through a Finder and turns its JSON into a
 * HousewaresLanding model on a worker thread. parseAll starts a thread running Parser, which reads
 * the response and builds the model section by section in parseJSON, holding a lock shared by
 * every run started from this instance. It then posts onSuccess or onFailure to the Handler
 * created with this parser. The callback field is read only when that post runs, so setCallback
 * may follow parseAll if it comes before delivery. Some sections fall back to null, but others are
 * read unguarded, so an exception there, or an object in the errors array, fails the whole parse.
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
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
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

/**
 * Parsers started from one instance share mCallback, mLock and mInternalHandler, so one callback
 * receives the results of every run.
 */
public class GetHousewaresLandingParser extends HKTVParser {
    /**
     * Read on the handler thread when a result is delivered, not when parsing starts; when it is
     * null at that moment the result is dropped.
     */
    private Callback mCallback;
    /**
     * Guards the model-building block in parseJSON, so two runs started from the same instance
     * build their models one after the other.
     */
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * both callbacks run on that thread; constructing it on a thread with no Looper throws.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle args) {
        boolean complete;

        try {
            // The Finder is built on the calling thread, and its constructor failing is the only
            // failure this method reports directly; getResponse runs later on the worker thread.
            Finder finder = new Finder(args, "get-housewares-landing", true);
            new Thread(new Parser(finder)).start();
            // True means only that the worker thread was started; whether parsing worked arrives
            // later through the callback.
            complete = true;
        } catch (Exception e) {
            complete = false;
        }

        return complete;
    }

    @Override
    public boolean parseLast(final Bundle args) {
        // Runs the same fetch and parse as parseAll.
        return parseAll(args);
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    /**
     * Maps each allPromotion entry to a FeaturePromotion, taking url and alt text from its nested
     * image object and the name, description, promotion code, click-through and mabsRefId from the
     * entry itself; it needs a non-null array and an image object in every entry.
     */
    private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jsonArray) {
        List<FeaturePromotion> promotions = new ArrayList<FeaturePromotion>();
        for (int j = 0; j < jsonArray.length() ; j++) {
            IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
            IndiaJSONObject image = jsonObject.getJSONObject("image");
            FeaturePromotion promotion = new FeaturePromotion();
            promotion.url = image.getString("url");
            promotion.altText = image.getString("altText");
            promotion.altText = image.getString("altText");
            promotion.name = jsonObject.getString("name");
            promotion.description = jsonObject.getString("description");

            promotion.featuredPromotionCode = jsonObject.getString("featuredPromotionCode");
            promotion.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            promotion.mabsRefId = jsonObject.getString("mabsRefId");
            promotions.add(promotion);
        }

        return promotions;
    }

    /**
     * Runs on the worker thread; it owns the model for a single response and the exception that
     * ended its run, so each parseAll call gets its own instance.
     */
    private class Parser implements Runnable {
        private Finder mFinder;
        private HousewaresLanding mHousewaresLanding;
        private Exception mException;

        public Parser(final Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Starts empty so the maintenance check below still gets a string when getResponse
            // itself throws.
            String response = "";

            try {
                response = mFinder.getResponse();
                // parseJSON must finish before the success post, because that post hands over
                // mHousewaresLanding as it stands then.
                parseJSON(response);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mHousewaresLanding);
                        }
                    }
                });
            } catch (final Exception e) {
                // Any failure, from fetching, parsing or parseErrors, is checked against the raw
                // response; when OCCExceptionHandler reports a maintenance response, the error it
                // builds is wrapped in HybrisMaintenanceException in place of the original
                // exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));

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

        /**
         * Lets Gson map the whole object into AdvancePromotionDto and converts that; any
         * exception, including a null argument failing on toString, gives null, so this box never
         * fails the landing parse.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject obj) {
            try {
                AdvancePromotionDto dto = new AdvancePromotionDto();
                dto = GsonUtils.get().fromJson(obj.toString(), AdvancePromotionDto.class);

                return dto.toAdvancePromotion();
            } catch(Exception e) {
                return null;
            }
        }

        /**
         * Unlike the other slider parsers, it skips entries whose image is null or has no url key,
         * so the list holds only entries that have a url field; has checks that the key exists,
         * not its value.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray jsonArray) {
            List<ImageComponent> imageSliders = new ArrayList<ImageComponent>();

            for (int j = 0; j < jsonArray.length() ; j++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
                IndiaJSONObject image = jsonObject.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                if(image!=null && image.has("url")){
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = jsonObject.getString("mabsRefId");

                    imageSliders.add(imageComponent);
                }

            }

            return imageSliders;
        }

        /**
         * articles is set to an empty list before reading, so callers get a non-null list even
         * when the articles array is absent or empty.
         */
        private BlogContent parseBlogContent(IndiaJSONObject jsonObject) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = jsonObject.getString("viewAllClickThroughUrl");

            blogContent.articles = new ArrayList<BlogContent.BlogContentArticle>();

            IndiaJSONArray articles = jsonObject.getJSONArray("articles");
            if (articles != null) {
                if (articles.length() > 0) {
                    for (int i = 0; i < articles.length(); i++) {
                        IndiaJSONObject jobj = articles.getJSONObject(i);
                        IndiaJSONObject image = jobj.getJSONObject("image");

                        BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                        // Writes into the article's existing image object, so BlogContentArticle
                        // must create that object itself.
                        article.image.altText = image.getString("altText");
                        article.image.url = image.getString("url");
                        article.clickThroughUrl = jobj.getString("clickThroughUrl");
                        article.name = jobj.getString("name");
                        article.external = jobj.getBoolean("external");
                        article.mabsRefId = jobj.getString("mabsRefId");

                        blogContent.articles.add(article);
                    }
                }
            }

            return blogContent;
        }

        /**
         * The banner object supplies the colors, image and click-through for the header, and the
         * sibling promotionSlot array becomes the slot list through parseStoreOfTheDay.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject jsonObject) throws JSONException {
            IndiaJSONObject header = jsonObject.getJSONObject("banner");
            DailyStoreContent dailyStoreContent = new DailyStoreContent();
            dailyStoreContent.setFgColor(header.getString("fgColor"));
            IndiaJSONObject dailyImage = header.getJSONObject("image");
            dailyStoreContent.url = dailyImage.getString("url");
            dailyStoreContent.altText = dailyImage.getString("altText");
            dailyStoreContent.clickThroughUrl = header.getString("clickThroughUrl");
            dailyStoreContent.promotionSlots = parseStoreOfTheDay(jsonObject.getJSONArray("promotionSlot"));

            dailyStoreContent.setBgColor(header.getString("bgColor"));
            return dailyStoreContent;
        }

        /**
         * Runs last in parseJSON, so errors are reported only after every section has parsed; the
         * first non-null error object throws IllegalStateException carrying its message, which run
         * turns into onFailure even though a model was built.
         */
        private void parseErrors(final IndiaJSONArray array) {
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    try {
                        IndiaJSONObject error = array.getJSONObject(i);
                        if (error != null) {
                            throw new IllegalStateException(error.getString("message"));
                        }

                    } catch (IllegalStateException e) {
                        // Rethrown so the catch below, which skips entries that fail to read and
                        // moves on to the next index, does not swallow the error it stands for.
                        throw e;
                    } catch (Exception e) {
                    }
                }
            }

        }

        /**
         * Each famousBrand entry needs a non-null image object; url and alt text come from it and
         * the click-through and mabsRefId from the entry.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> famousBrands = new ArrayList<ImageComponent>();

            for (int j = 0; j < jsonArray.length() ; j++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
                IndiaJSONObject image = jsonObject.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = jsonObject.getString("mabsRefId");

                famousBrands.add(imageComponent);
            }

            return famousBrands;
        }

        /**
         * Shared by bestDeals, mechanicsDivider and the banners of premium stores and store
         * vouchers; it returns null when the object or its image is null, so those fields stay
         * optional.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                IndiaJSONObject image = jsonObject.getJSONObject("image");
                if (image != null) {
                    ImageComponent imageComponent = new ImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");

                    imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = jsonObject.getString("mabsRefId");

                    return imageComponent;
                }
            }

            return null;
        }

        /**
         * Same mapping as the brand lists plus the entry-level bgColor; it is also reused for each
         * premium store's slider.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray jsonArray) {
            List<LandingImageComponent> imageSliders = new ArrayList<LandingImageComponent>();

            for (int j = 0; j < jsonArray.length() ; j++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
                IndiaJSONObject image = jsonObject.getJSONObject("image");

                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.bgColor = jsonObject.getString("bgColor");
                imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = jsonObject.getString("mabsRefId");

                imageSliders.add(imageComponent);
            }

            return imageSliders;
        }

        /**
         * The raw string is parsed twice: once into IndiaJSONObject for the hand-written sections
         * and again by Gson for the top categories.
         */
        private void parseJSON(final String json) throws JSONException {
            IndiaJSONObject jsonObject = new IndiaJSONObject(json);

            synchronized (mLock) {
                mHousewaresLanding = new HousewaresLanding();

                // These sections are read with no presence check, so an exception from any of them
                // ends the parse in onFailure.
                mHousewaresLanding.imageSliders = parseImageSliders(jsonObject.getJSONArray("imageSlider"));
                mHousewaresLanding.famousBrands = parseFamousBrands(jsonObject.getJSONArray("famousBrand"));
                mHousewaresLanding.recommendBrands = parseRecommendBrands(jsonObject.getJSONArray("recommendBrands"));
                mHousewaresLanding.merchanicsReviews = parseMechanicReview(jsonObject.getJSONArray("mechanicsReview"));
                // Optional sections are read only when their key exists, so the fields stay unset
                // when the key is absent.
                if(jsonObject.has("dailyStore")){
                    mHousewaresLanding.storesOfTheDay = parseDailyStore(jsonObject.getJSONObject("dailyStore"));
                }
                if(jsonObject.has("mechanicsBanner")){
                    mHousewaresLanding.mLandingMechanicBanner = parseMechanicBanner(jsonObject.getJSONObject("mechanicsBanner"));
                }
                // The O2O banner has the same structure as the mechanics banner and uses the same
                // parser.
                if(jsonObject.has("O2OBanner")){
                    mHousewaresLanding.mO2OBanner = parseMechanicBanner(jsonObject.getJSONObject("O2OBanner"));
                }

                mHousewaresLanding.allPromotions = parseAllPromotions(jsonObject.getJSONArray("allPromotion"));
                mHousewaresLanding.topProductsQuery = jsonObject.getString("topProductsQuery");

                // bestDeals is read only when the B-section slider key exists, so the two are set
                // together.
                if (jsonObject.has("imageSliderBSection")) {
                    mHousewaresLanding.imageBSliders = parseBImageSliders(jsonObject.getJSONArray("imageSliderBSection"));
                    mHousewaresLanding.bestDeals = parseImageComponent(jsonObject.getJSONObject("bestDeals"));
                }

                if (jsonObject.has("mechanicsReviewbgColor")) {
                    // Stored as a color int; a value that cannot be parsed leaves 0 here, not an
                    // exception.
                    mHousewaresLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(jsonObject.getString("mechanicsReviewbgColor"));
                }
                //thankful TopTen
                mHousewaresLanding.promotedTop10 = parseThankfulTopTen(jsonObject.getJSONObject("promotedTop10"));

                //premium Stores
                mHousewaresLanding.premiumStores = parsePremiumStores(jsonObject.getJSONObject("premiumStores"));
                mHousewaresLanding.mStoreVouchers = parseStoreVoucher(jsonObject.getJSONObject("promotedStoresVoucher"));

                // Advance Promotion Box
                mHousewaresLanding.mAdvancePromotion = parseAdvancePromotion(jsonObject.getJSONObject("advancePromotionBox"));

                mHousewaresLanding.messageBanner = parseMessageBanner(jsonObject.getJSONArray("messageBannerSlider"));
                // Personalized card sliders are parsed by the shared LandingParserHelper.
                mHousewaresLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(jsonObject.getJSONArray("personalizedCardSlider"));

                mHousewaresLanding.mMechanicDivider = parseImageComponent(jsonObject.getJSONObject("mechanicsDivider"));

                if (jsonObject.has("blogContent")) {
                    //blog content
                    mHousewaresLanding.blogContent = parseBlogContent(jsonObject.getJSONObject("blogContent"));
                }

                // top categories
                TopCategoriesPagesDto dto = GsonUtils.get().fromJson(json, TopCategoriesPagesDto.class);
                mHousewaresLanding.topCategoriesPages = dto.getTopCategoriesPages();

                parseErrors(jsonObject.getJSONArray("errors"));
            }
        }

        /**
         * The button flags and mabsRefId are read from a nested banner object; its image goes
         * through parseMechanicBannerImage, which takes the click-through from the image object
         * itself, and each button keeps only a click-through url.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject jsonObject) {
            IndiaJSONObject banner = jsonObject.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner landingCampaignBanner = new LandingCampaignBanner();
            landingCampaignBanner.showBanner = banner.getBoolean("showBanner");
            landingCampaignBanner.showButton = banner.getBoolean("showButton");
            landingCampaignBanner.image = parseMechanicBannerImage(banner.getJSONObject("image"));
            landingCampaignBanner.upperButton = parserMechanicBannerButton(banner.getJSONObject("upperButton"));
            landingCampaignBanner.lowerButton = parserMechanicBannerButton(banner.getJSONObject("lowerButton"));
            landingCampaignBanner.mabsRefId = banner.getString("mabsRefId");
            return landingCampaignBanner;
        }

        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObject) {
            ImageComponent imageComponent = new ImageComponent();
            imageComponent.url = jsonObject.getString("url");
            imageComponent.altText = jsonObject.getString("altText");
            imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return imageComponent;
        }

        /**
         * Unlike the brand lists, each review keeps a title and has no mabsRefId.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray jsonArray) {
            List<ImageComponent> famousBrands = new ArrayList<ImageComponent>();

            for (int j = 0; j < jsonArray.length() ; j++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
                IndiaJSONObject image = jsonObject.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                imageComponent.title = jsonObject.getString("title");

                famousBrands.add(imageComponent);
            }
            return famousBrands;
        }

        /**
         * Adds a leading '#' when it is missing and lets Color.parseColor decode the string, so
         * "FF0000" becomes "#FF0000" and then 0xFFFF0000. A null or unparseable value is logged
         * and gives 0, the fully transparent color.
         */
        private int parseMechanicReviewColor(String color) {
            int colorInt = 0;
            try {
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                colorInt = Color.parseColor(color);

            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }
            return colorInt;
        }

        /**
         * Gson maps each element to MessageBanner and null results are skipped; any exception logs
         * and returns null for the whole list, not a partial list.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray jsonArray) {
            try {
                List<MessageBanner> messageBannerlist = new ArrayList<MessageBanner>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
                    MessageBanner messageBanner =  GsonUtils.get().fromJson(jsonObject.toString(),
                            MessageBanner.class);
                    if(messageBanner!=null) {

                        messageBannerlist.add(messageBanner);
                    }
                }
                return messageBannerlist;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e="+ e.toString());

            }
            return null;
        }

        /**
         * Returns null when the object or its content array is null, when no store content
         * survives, or when any exception escapes. A content is kept only if its imageSlider has
         * at least one entry and all of its fields read without throwing; a failing content is
         * skipped alone.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject jsonObject) {
            PremiumStores premiumStores = null;
            try {
                if (jsonObject != null) {
                    IndiaJSONArray contents = jsonObject.getJSONArray("premiumStoreContents");
                    if (contents != null) {
                        premiumStores = new PremiumStores();
                        premiumStores.mPremiumStoresContents = new ArrayList<PremiumStoresContent>();
                        for (int i = 0; i < contents.length(); i++) {
                            IndiaJSONObject contentObj = contents.getJSONObject(i);
                            if (contentObj != null) {
                                IndiaJSONArray sliders = contentObj.getJSONArray("imageSlider");
                                if (sliders != null) {
                                    if (sliders.length() > 0) {
                                        try {
                                            PremiumStoresContent content = new PremiumStoresContent();
                                            content.mImageSlider = parseImageSliders(sliders);
                                            content.mStoreName = contentObj.getString("storeName");
                                            content.mStoreHeaderBtnText = contentObj.getString("storeHeaderBtnText");
                                            content.mClickthroughUrl = contentObj.getString("clickThrough");
                                            content.mStoreId = contentObj.getString("storeId");
                                            premiumStores.mPremiumStoresContents.add(content);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }

                        // The show-more link and banner image are read only when at least one
                        // store survived, so an all-empty section yields null, not an object with
                        // no stores.
                        if (premiumStores.mPremiumStoresContents == null || premiumStores.mPremiumStoresContents.isEmpty()) {
                            return null;

                        } else {
                            premiumStores.mMoreClickthrough = jsonObject.getString("showMoreClickThrough");
                            premiumStores.mPremiumStoreBanner = parseImageComponent(jsonObject.getJSONObject("bannerImage"));
                        }
                    }
                }
            } catch (Exception e) {
                premiumStores = null;
            }

            return premiumStores;
        }

        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> recommendBrands = new ArrayList<ImageComponent>();

            for (int j = 0; j < jsonArray.length() ; j++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(j);
                IndiaJSONObject image = jsonObject.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = jsonObject.getString("mabsRefId");

                recommendBrands.add(imageComponent);
            }

            return recommendBrands;
        }

        /**
         * Builds the slots for the daily store section; elements that are not JSON objects are
         * skipped through optJSONObject, and a null array gives an empty list.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) throws JSONException {

            List<StoreContent.PromotionSlot> storesOfTheDay = new ArrayList<StoreContent.PromotionSlot>();

            if (jsonArray == null) {
                return storesOfTheDay;
            }

            for (int j = 0; j < jsonArray.length(); j++) {
                boolean include = true;
                JSONObject jsonObj = jsonArray.optJSONObject(j);
                if (jsonObj != null) {

                    // Re-wraps the plain JSONObject from its string so the IndiaJSONObject
                    // accessors can be used on it.
                    IndiaJSONObject jsonObject = new IndiaJSONObject(jsonObj.toString());
                    DailyStoreContent.PromotionSlot promotionSlot = new DailyStoreContent.PromotionSlot();

                    if (jsonObject.has("image") && jsonObject.optJSONObject("image") != null) {
                        IndiaJSONObject image = jsonObject.getJSONObject("image");

                        promotionSlot.url = image.getString("url");
                        promotionSlot.altText = image.getString("altText");
                    }

                    // Product images are a fallback used only when the slot's own image gave no
                    // url; entries with an empty url are dropped as they are collected.
                    if (StringUtils.isNullOrEmpty(promotionSlot.url) && jsonObject.has("productImages") && jsonObject.optJSONArray("productImages") != null) {

                        IndiaJSONArray productImagesArray = jsonObject.getJSONArray("productImages");
                        promotionSlot.images = new ArrayList<ImageComponent>();

                        for (int i = 0; i < productImagesArray.length(); i++) {
                            IndiaJSONObject productImage = productImagesArray.getJSONObject(i);
                            ImageComponent component = new ImageComponent();
                            component.url = productImage.getString("url");
                            component.altText = productImage.getString("altText");

                            if (!StringUtils.isNullOrEmpty(component.url)) {

                                promotionSlot.images.add(component);
                            }
                        }

                        // A single usable product image is promoted to the slot's main url and alt
                        // text and the list is cleared, so the slot displays like a plain image
                        // slot; with two or more the list is kept and url stays empty.
                        if (promotionSlot.images.size() == 1) {
                            promotionSlot.url = promotionSlot.images.get(0).url;
                            promotionSlot.altText = promotionSlot.images.get(0).altText;
                            promotionSlot.images.clear();
                        }
                    }

                    // A slot with neither a url nor any product image is dropped; for example
                    // productImages whose urls are all empty leaves an empty list and no url, so
                    // the slot is excluded. Name, headline and click-through are still read for
                    // it, so a failure there fails the whole parse.
                    if ((promotionSlot.images == null || promotionSlot.images.isEmpty()) && StringUtils.isNullOrEmpty(promotionSlot.url)) {
                        include = false;
                    }
                    promotionSlot.name = jsonObject.getString("name");
                    promotionSlot.headline = jsonObject.getString("headline");
                    promotionSlot.clickThroughUrl = jsonObject.getString("clickThroughUrl");

                    if (include) {
                        storesOfTheDay.add(promotionSlot);
                    }
                }
            }

            return storesOfTheDay;
        }

        /**
         * Returns null when the object is null, when voucherContents is null, or on JSONException;
         * other exceptions are not caught here and end the parse in onFailure. When the array
         * exists, the result is returned with its banner even if every content was skipped.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject jsonObject) {

            try {
                if (jsonObject != null) {
                    StoreVouchers storeVoucher = new StoreVouchers();
                    storeVoucher.mVoucherContents = new ArrayList<VoucherContent>();
                    IndiaJSONArray contents = jsonObject.getJSONArray("voucherContents");
                    if (contents != null) {
                        for (int i = 0; i < contents.length(); i++) {
                            VoucherContent content = new VoucherContent();
                            IndiaJSONObject contentObj = contents.getJSONObject(i);

                            IndiaJSONObject store = contentObj.getJSONObject("store");
                            // A content whose store object is present must have a non-empty store
                            // name and click-through, or the whole content is skipped; a content
                            // with no store object is kept, with no store set.
                            if (store != null) {
                                HKTVStoreObject storeObj = new HKTVStoreObject();
                                if (!TextUtils.isEmpty(store.getString("storeName")) &&
                                        !TextUtils.isEmpty(store.getString("storeClickThrough"))) {
                                    storeObj.setStoreName(store.getString("storeName"));
                                    storeObj.setStoreCode(store.getString("storeCode"));
                                    storeObj.setStoreClickThrough(store.getString("storeClickThrough"));

                                    // Logos are optional; when the object is missing, the store
                                    // keeps no logo.
                                    IndiaJSONObject logos = store.getJSONObject("storeLogos");
                                    if (logos != null) {
                                        HKTVStoreLogo logo = new HKTVStoreLogo();
                                        logo.setLogoUrl(logos.getString("logo_url"));
                                        logo.setBannerUrl(logos.getString("banner_url"));
                                        storeObj.setHKTVStoreLogo(logo);
                                    }

                                    content.setStoreObject(storeObj);
                                } else {
                                    continue;
                                }
                            }

                            JSONArray displayImages = contentObj.getJSONArray("promotedSkuImage");

                            if(displayImages!=null){

                                // Creates the image list only when VoucherContent left it null,
                                // then appends the image strings in array order.
                                if(content.mPromotedSkuDisplayImage == null){
                                    content.mPromotedSkuDisplayImage = new ArrayList<String>();
                                }

                                for(int j=0; j<displayImages.length(); j++){
                                    content.mPromotedSkuDisplayImage.add(displayImages.getString(j));
                                }

                            }

                            IndiaJSONArray promotedSkus = contentObj.getJSONArray("promotedSkus");
                            if (promotedSkus != null) {
                                List<PromotedSku> promotedSkuList = new ArrayList<PromotedSku>();
                                for (int j = 0; j < promotedSkus.length(); j++) {
                                    IndiaJSONObject promotedSku = promotedSkus.getJSONObject(j);
                                    if (promotedSku != null) {
                                        PromotedSku sku = new PromotedSku();
                                        sku.setImageUrl(promotedSku.getString("imageUrl"));
                                        sku.setProductId(promotedSku.getString("product_id"));

                                        promotedSkuList.add(sku);
                                    }
                                }
                                content.setPromotedSkus(promotedSkuList);
                            }

                            IndiaJSONObject voucher = contentObj.getJSONObject("voucher");
                            if (voucher != null) {
                                StoreVoucherDetail voucherDetail = new StoreVoucherDetail();
                                // As with the store, a present voucher needs both a non-empty
                                // prefix and display value, or the content is skipped; an absent
                                // voucher leaves the content without voucher details.
                                if (!TextUtils.isEmpty(voucher.getString("voucherPrefix")) &&
                                        !TextUtils.isEmpty(voucher.getString("voucherDisplayValue"))) {
                                    voucherDetail.setVoucherPrefix(voucher.getString("voucherPrefix"));
                                    voucherDetail.setVoucherDisplayValue(voucher.getString("voucherDisplayValue"));
                                    voucherDetail.setVoucherDesc(voucher.getString("voucherDesc"));
                                    voucherDetail.setVoucherValidDateFormatted(voucher.getString("voucherValidDateFormatted"));
                                    voucherDetail.setVoucherTnc(voucher.getString("voucherTnc"));
                                    voucherDetail.setVoucherTncTerms(voucher.getString("voucherTncTerms"));
                                    voucherDetail.setVoucherTncTermsUrl(voucher.getString("voucherTncTermsUrl"));
                                    voucherDetail.setVoucherStatus(voucher.getString("voucherStatus"));

                                    content.setStoreVoucherDetail(voucherDetail);
                                } else {
                                    continue;
                                }
                            }

                            storeVoucher.mVoucherContents.add(content);
                        }
                        // The list was assigned above, so this test holds whenever the
                        // voucherContents array existed.
                        if (storeVoucher.mVoucherContents != null) {
                            storeVoucher.mStoreVoucherBanner = parseImageComponent(jsonObject.getJSONObject("bannerImage"));
                            return storeVoucher;
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Returns null when the object or its image is missing; otherwise it copies the image,
         * click-through, colors, more-button colors and the hideButton flag.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                IndiaJSONObject image = jsonObject.getJSONObject("image");
                if (image != null) {
                    ThankfulTopTenImageComponent imageComponent = new ThankfulTopTenImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");

                    imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");

                    imageComponent.bgColor = jsonObject.getString("bgColor");
                    imageComponent.fgColor = jsonObject.getString("fgColor");

                    imageComponent.mMoreButtonFontColor = jsonObject.getString("btnFontColor");
                    imageComponent.mMoreButtonBackgroundColor = jsonObject.getString("btnBgColor");

                    imageComponent.hideButton = jsonObject.getBoolean("hideButton");

                    return imageComponent;
                }
            }

            return null;
        }

        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject jsonObject) {
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return button;
        }
    }

    /**
     * Results are delivered through the Handler of the parser instance, and each run posts one of
     * these two methods.
     */
    public interface Callback {
        void onSuccess(HousewaresLanding housewaresLanding);
        void onFailure(Exception e);
    }
}

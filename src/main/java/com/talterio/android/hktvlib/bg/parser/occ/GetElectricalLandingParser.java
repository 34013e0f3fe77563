/*
 * Fetches a landing-page response and turns its JSON into one ElectricalLanding object on a
 * background thread, then reports the outcome through a Callback. parseAll and parseLast both
 * build a Finder from the bundle and start a new thread running Parser. Parser reads the response,
 * fills the landing section by section under a shared lock, and posts onSuccess or onFailure
 * through a Handler created when the outer object was constructed. Section parsers copy fields
 * into model objects, some by hand and some through Gson, and several drop bad entries or return
 * null instead of failing. Any non-null entry in the response's errors array turns an otherwise
 * complete parse into a failure.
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
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalLanding;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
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
 * An HKTVParser whose parse calls return at once; the parsed landing arrives later,
 * asynchronously, through Callback.
 */
public class GetElectricalLandingParser extends HKTVParser {

    /**
     * Shared by every Parser this instance starts, so two parses running at the same time build
     * their landings one after the other. Only the building step is locked; fetching the response
     * is not.
     */
    private Object mLock = new Object();

    /**
     * Read on the handler's thread when the result is delivered, not when the parse starts.
     * Whatever callback is set at that moment gets the result, and a null callback drops it.
     */
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * callbacks run on that thread. Constructing it on a thread without a Looper throws.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        // True only means the worker thread was started; whether parsing succeeds is reported
        // later through the callback. False means building the Finder or starting the thread
        // threw.
        try {
            Finder finder = new Finder(bundle, "get-homenfamily2018-landing", true);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Does not continue an earlier parse: it starts a complete new fetch and parse, exactly as
        // parseAll does.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Handles one request. Its result and exception are written on the worker thread and then read
     * by the posted runnables, which is why they are fields rather than locals.
     */
    private class Parser implements Runnable {
        private Finder mFinder;
        private ElectricalLanding mElectricalLanding;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Fetches, parses and reports from the worker thread. It posts onSuccess after a complete
         * parse, or onFailure for any exception thrown while fetching or parsing.
         */
        @Override
        public void run() {
            // Declared outside the try so the catch block can still pass whatever response text
            // had been read to the maintenance check.
            String data = "";
            try {
                data = mFinder.getResponse();
                parseJSON(data);
                // Posting only after parseJSON returns means onSuccess never receives a half-built
                // landing.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mElectricalLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure is first checked against the response text. If that text is a
                // maintenance reply, the failure is reported as a HybrisMaintenanceException built
                // from it; otherwise the original exception is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(data)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(data));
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
         * Parse all JSONs and finish parsing running part.
         *
         * @throws JSONException if any of JSONs have error.
         */
        private void parseJSON(String json) throws JSONException {
            IndiaJSONObject data = null;
            data = new IndiaJSONObject(json);
            // The whole landing is built inside the lock. Any exception from a section parser that
            // does not catch its own errors leaves parseJSON and becomes onFailure in run.
            synchronized (mLock) {
                mElectricalLanding = new ElectricalLanding();
                // Keys read here without a has() check are left to the section parser to handle.
                // Keys wrapped in has() below leave their landing field unset when the response
                // omits them.
                mElectricalLanding.imageSliders = parseImageSliders(data.getJSONArray("imageSlider"));
                mElectricalLanding.famousBrands = parseFamousBrands(data.getJSONArray("famousBrand"));
                mElectricalLanding.recommendBrands = parseRecommendBrands(data.getJSONArray("recommendBrands"));
                mElectricalLanding.bestDeals = parseBestDeals(data.getJSONObject("bestDeals"));
                // bestDeals and promotedTop10 become null, not an exception, when their object or
                // its image is null.
                mElectricalLanding.promotedTop10 = parseThankfulTopTen(data.getJSONObject("promotedTop10"));
                mElectricalLanding.allPromotions = parseAllPromotions(data.getJSONArray("allPromotion"));
                mElectricalLanding.merchanicsReviews = parseMechanicReview(data.getJSONArray("mechanicsReview"));
                if(data.has("dailyStore")){
                    mElectricalLanding.storesOfTheDay = parseDailyStore(data.getJSONObject("dailyStore"));
                }
                if(data.has("mechanicsBanner")) {
                    // The same banner parser serves both mechanicsBanner and O2OBanner, because
                    // each wraps a landingCampaignBannner object of the same shape.
                    mElectricalLanding.mLandingMechanicBanner = parseMechanicBanner(data
                            .getJSONObject("mechanicsBanner"));
                }
                if(data.has("O2OBanner")) {
                    mElectricalLanding.mO2OBanner = parseMechanicBanner(data.getJSONObject("O2OBanner"));
                }
                mElectricalLanding.topProductsQuery = data.getString("topProductsQuery");

                if(data.has("imageSliderBSection")) {
                    mElectricalLanding.imageBSliders = parseBImageSliders(data.getJSONArray("imageSliderBSection"));
                }

                if(data.has("mechanicsReviewbgColor")) {
                    // The color arrives as a string and is stored as an Android color int. A bad
                    // value becomes 0 instead of failing the parse.
                    mElectricalLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(data.getString("mechanicsReviewbgColor"));
                }

                // Both of these may come back null; see their parsers for when.
                mElectricalLanding.premiumStores = parsePremiumStores(data.getJSONObject("premiumStores"));
                mElectricalLanding.mStoreVouchers = parseStoreVoucher(data.getJSONObject("promotedStoresVoucher"));

                mElectricalLanding.mAdvancePromotion = parseAdvancePromotion(data.getJSONObject("advancePromotionBox"));
                mElectricalLanding.messageBanner = parseMessageBanner(data.getJSONArray("messageBannerSlider"));

                // Personalized card sliders are parsed by the shared LandingParserHelper, not by
                // this class.
                mElectricalLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(data
                        .getJSONArray("personalizedCardSlider"));

                mElectricalLanding.mMechanicDivider = parseMechanicDivider(data.getJSONObject("mechanicsDivider"));
                if(data.has("blogContent")) {
                    mElectricalLanding.blogContent = parseBlogContent(data.getJSONObject("blogContent"));
                }
                // Gson reads the whole raw response a second time just to get topCategoriesPages.
                // That section is therefore mapped by the DTO's field names, not by the
                // hand-written readers above.
                TopCategoriesPagesDto topCategoriesPagesDto = GsonUtils.get().fromJson(json,
                        TopCategoriesPagesDto.class);
                mElectricalLanding.topCategoriesPages = topCategoriesPagesDto.getTopCategoriesPages();

                // Checked last, so the landing is fully built first. A non-null error entry still
                // throws, and run then reports failure, so nothing parsed here is delivered.
                parseErrors(data.getJSONArray("errors"));
            }
        }

        /**
         * Copies url and altText from each entry's nested image object, and bgColor,
         * clickThroughUrl and mabsRefId from the entry itself, keeping array order. Also reused
         * for each premium store's imageSlider.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray jsonArray) {
            List<LandingImageComponent> result = new ArrayList<LandingImageComponent>();

            int listLength = jsonArray.length();
            for (int i = 0; i < listLength; i++) {
                IndiaJSONObject jsonImage;
                LandingImageComponent component;

                jsonImage = jsonArray.getJSONObject(i);
                IndiaJSONObject image = jsonImage.getJSONObject("image");
                component = new LandingImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.bgColor = jsonImage.getString("bgColor");
                component.clickThroughUrl = jsonImage.getString("clickThroughUrl");
                component.mMabsRefId = jsonImage.getString("mabsRefId");

                result.add(component);
            }

            return result;
        }

        /**
         * Same copy as the image sliders but without bgColor. Entries are never skipped, so the
         * output has one component per input element.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();

            int listLength = jsonArray.length();
            for (int i = 0; i < listLength; i++) {
                IndiaJSONObject jsonImage;
                ImageComponent component;

                jsonImage = jsonArray.getJSONObject(i);
                IndiaJSONObject image = jsonImage.getJSONObject("image");
                component = new ImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.clickThroughUrl = jsonImage.getString("clickThroughUrl");
                component.mMabsRefId = jsonImage.getString("mabsRefId");

                result.add(component);
            }

            return result;
        }


        /**
         * Reads exactly the same fields as parseFamousBrands, here taken from the recommendBrands
         * array.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();

            int listLength = jsonArray.length();
            for (int i = 0; i < listLength; i++) {
                IndiaJSONObject jsonImage;
                ImageComponent component;

                jsonImage = jsonArray.getJSONObject(i);
                IndiaJSONObject image = jsonImage.getJSONObject("image");
                component = new ImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.clickThroughUrl = jsonImage.getString("clickThroughUrl");
                component.mMabsRefId = jsonImage.getString("mabsRefId");

                result.add(component);
            }

            return result;
        }

        /**
         * Returns null when the section object or its image is null. Otherwise it adds foreground,
         * background and button colors as raw strings, plus the hideButton flag.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject jsonObject) {

            if (jsonObject != null) {
                IndiaJSONObject jsonImage = jsonObject.getJSONObject("image");
                if (jsonImage != null) {
                    ThankfulTopTenImageComponent component = new ThankfulTopTenImageComponent();
                    component.url = jsonImage.getString("url");
                    component.altText = jsonImage.getString("altText");
                    component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    component.bgColor = jsonObject.getString("bgColor");
                    component.fgColor = jsonObject.getString("fgColor");
                    component.mMoreButtonFontColor = jsonObject.getString("btnFontColor");
                    component.mMoreButtonBackgroundColor = jsonObject.getString("btnBgColor");
                    component.hideButton = jsonObject.getBoolean("hideButton");

                    return component;
                }
            }
            return null;
        }

        /**
         * Builds a single image-with-link component, or returns null when the object or its image
         * is null. Also used for the banner images of premium stores and store vouchers.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                IndiaJSONObject jsonImage = jsonObject.getJSONObject("image");
                if (jsonImage != null) {
                    ImageComponent component = new ImageComponent();
                    component.url = jsonImage.getString("url");
                    component.altText = jsonImage.getString("altText");
                    component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    component.mMabsRefId = jsonObject.getString("mabsRefId");

                    return component;
                }
            }
            return null;
        }

        /**
         * Unlike the brand lists, each review entry carries a title and no mabsRefId.
         */
        private List<ImageComponent> parseMechanicReview(
                IndiaJSONArray jsonArray) {

            List<ImageComponent> result = new ArrayList<ImageComponent>();

            int listLength = jsonArray.length();
            for (int i = 0; i < listLength; i++) {
                IndiaJSONObject jsonImage;
                ImageComponent component;

                jsonImage = jsonArray.getJSONObject(i);
                IndiaJSONObject image = jsonImage.getJSONObject("image");
                component = new ImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.clickThroughUrl = jsonImage.getString("clickThroughUrl");
                component.title = jsonImage.getString("title");
                result.add(component);
            }

            return result;

        }

        /**
         * Entries whose image is null or has no url key are skipped, so the result can be shorter
         * than the input. For example, three entries where the middle one lacks url yield two
         * components.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray jsonArray) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();

            int listLength = jsonArray.length();
            for (int i = 0; i < listLength; i++) {
                IndiaJSONObject jsonImage;
                ImageComponent component;

                jsonImage = jsonArray.getJSONObject(i);
                IndiaJSONObject image = jsonImage.getJSONObject("image");
                component = new ImageComponent();
                // The has("url") check guards only url; once it passes, altText and the entry's
                // other fields are read without further checks.
                if(image!=null && image.has("url")){
                    component.url = image.getString("url");
                    component.altText = image.getString("altText");
                    component.clickThroughUrl = jsonImage.getString("clickThroughUrl");
                    component.mMabsRefId = jsonImage.getString("mabsRefId");

                    result.add(component);
                }
            }

            return result;
        }
        
        /**
         * The argument is replaced by its nested landingCampaignBannner object, so every field
         * below is read from that inner object, not from the section object passed in.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject jsonObject) {
            jsonObject = jsonObject.getJSONObject("landingCampaignBannner");

            LandingCampaignBanner component = new LandingCampaignBanner();
            // showBanner and showButton are copied as given. The image and both buttons are parsed
            // no matter what these flags say.
            component.showBanner = jsonObject.getBoolean("showBanner");
            component.showButton = jsonObject.getBoolean("showButton");

            component.image = parseMechanicBannerImage(jsonObject.getJSONObject("image"));
            component.upperButton = parserMechanicBannerButton(jsonObject.getJSONObject("upperButton"));
            component.lowerButton = parserMechanicBannerButton(jsonObject.getJSONObject("lowerButton"));

            component.mabsRefId = jsonObject.getString("mabsRefId");
            return component;
        }

        /**
         * Accepts a color with or without a leading '#'. For example "FF0000" becomes "#FF0000"
         * and parses to opaque red. An unparseable or null string is caught and logged, and 0 is
         * returned, which is the fully transparent color int.
         */
        private int parseMechanicReviewColor(String hexColor) {
            int color = 0;
            try {
                if(!hexColor.startsWith("#")) {
                    hexColor = "#" + hexColor;
                }
                color = Color.parseColor(hexColor);
            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }

            return color;
        }

        /**
         * A banner button carries only its click-through URL here.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject jsonObject) {
            LandingCampaignBanner.BannerButton component = new LandingCampaignBanner.BannerButton();
            component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return component;
        }

        /**
         * Unlike the other image readers, url, altText and clickThroughUrl are all read from the
         * same image object.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObject) {
            ImageComponent component = new ImageComponent();
            component.url = jsonObject.getString("url");
            component.altText = jsonObject.getString("altText");
            component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return component;
        }

        /**
         * Each promotion contributes its image url and altText plus name, description, promotion
         * code, link and mabsRefId. Elements are read straight through with no skipping.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jsonArray) {
            List<FeaturePromotion> result = new ArrayList<FeaturePromotion>();
            IndiaJSONObject promotion;
            IndiaJSONObject jsonImage;
            FeaturePromotion component;
            int listLength = jsonArray.length();

            for (int i = 0; i < listLength; i++) {
                promotion = jsonArray.getJSONObject(i);
                jsonImage = promotion.getJSONObject("image");
                component = new FeaturePromotion();

                component.url = jsonImage.getString("url");
                component.altText = jsonImage.getString("altText");
                component.name = promotion.getString("name");
                component.description = promotion.getString("description");
                component.featuredPromotionCode = promotion.getString("featuredPromotionCode");
                component.clickThroughUrl = promotion.getString("clickThroughUrl");
                component.mabsRefId = promotion.getString("mabsRefId");

                result.add(component);
            }

            return result;
        }

        /**
         * Builds the daily store's promotion slots. A slot's image comes from image.url when
         * present and falls back to productImages; a slot with neither a url nor any product image
         * is dropped. A null array gives an empty list.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) throws JSONException {
            List<StoreContent.PromotionSlot> slots = new ArrayList<>();
            if(jsonArray == null) {
                return slots;
            }

            for(int i = 0; i < jsonArray.length(); ++i) {
                // optJSONObject gives null for elements that are not objects, and those are
                // skipped. Each object is then re-parsed from its text into an IndiaJSONObject.
                JSONObject promotionSlot = jsonArray.optJSONObject(i);
                if(promotionSlot != null) {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(promotionSlot.toString());
                    boolean isSlotValid = false;

                    DailyStoreContent.PromotionSlot slot = new DailyStoreContent.PromotionSlot();
                    if(jsonObject.has("image") && jsonObject.optJSONObject("image") != null) {
                        IndiaJSONObject image = jsonObject.getJSONObject("image");
                        slot.url = image.getString("url");
                        slot.altText = image.getString("altText");
                    }

                    // Product images are consulted only when no main image url was found. Product
                    // images with an empty url are not kept.
                    if(StringUtils.isNullOrEmpty(slot.url)) {
                        if(jsonObject.has("productImages") && jsonObject.optJSONArray("productImages") != null) {
                            IndiaJSONArray productImages = jsonObject.getJSONArray("productImages");
                            slot.images = new ArrayList<>();
                            for(int j = 0; j < productImages.length(); ++j) {
                                IndiaJSONObject productImage = productImages.getJSONObject(j);
                                ImageComponent component = new ImageComponent();
                                component.url = productImage.getString("url");
                                component.altText = productImage.getString("altText");
                                if(!StringUtils.isNullOrEmpty(component.url)) {
                                    slot.images.add(component);
                                }
                            }
                            // A single surviving product image is moved into the slot's own url
                            // and altText and the list is emptied, so the slot ends up shaped like
                            // one with a main image. Example: product urls "a" and an empty one
                            // keep only "a", which becomes slot.url.
                            if(slot.images.size() == 1) {
                                slot.url = slot.images.get(0).url;
                                slot.altText = slot.images.get(0).altText;
                                slot.images.clear();
                            }
                        }
                    }
                    // A slot is valid when at least one image source survived: a url, or two or
                    // more product images.
                    if((slot.images != null && !slot.images.isEmpty()) || !StringUtils.isNullOrEmpty(slot.url)) {
                        isSlotValid = true;
                    }

                    // Text fields are read for every slot, valid or not, but only valid slots are
                    // added to the result.
                    slot.name = jsonObject.getString("name");
                    slot.headline = jsonObject.getString("headline");
                    slot.clickThroughUrl = jsonObject.getString("clickThroughUrl");

                    if(isSlotValid) {
                        slots.add(slot);
                    }
                }
            }

            return slots;
        }
        
        /**
         * Banner colors, image and link come from the nested banner object, while the promotion
         * slots come from the outer object's promotionSlot array.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject jobject) throws JSONException {
            IndiaJSONObject banner = jobject.getJSONObject("banner");
            
            DailyStoreContent dailyStore = new DailyStoreContent();
            dailyStore.setFgColor(banner.getString("fgColor"));

            IndiaJSONObject image = banner.getJSONObject("image");
            dailyStore.url = image.getString("url");
            dailyStore.altText = image.getString("altText");
            dailyStore.clickThroughUrl = banner.getString("clickThroughUrl");

            dailyStore.promotionSlots = parseStoreOfTheDay(jobject.getJSONArray("promotionSlot"));

            dailyStore.setBgColor(banner.getString("bgColor"));

            return dailyStore;
        }

        /**
         * Each element is mapped by Gson, and null results are skipped. Any exception discards the
         * whole list and returns null, never a partial list.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray jsonArray) {
            try {
                List<MessageBanner> result = new ArrayList<MessageBanner>();
                for(int i = 0; i < jsonArray.length(); i++) {
                    IndiaJSONObject jArray = jsonArray.getJSONObject(i);

                    MessageBanner messageBanner = GsonUtils.get().fromJson(jArray.toString(),
                            MessageBanner.class);

                    if(messageBanner == null) {
                        continue;
                    }
                    result.add(messageBanner);
                }
                return result;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * Maps through the DTO and then converts it. Any failure, including a null object, yields
         * null, so the rest of the landing still parses.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject jsonObject) {
            try {

                AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
                advancePromotionDto = GsonUtils.get().fromJson(jsonObject.toString(),
                        AdvancePromotionDto.class);
                AdvancePromotion advancePromotion = advancePromotionDto.toAdvancePromotion();
                return advancePromotion;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Same shape and null rules as parseBestDeals.
         */
        private ImageComponent parseMechanicDivider(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                IndiaJSONObject jsonImage = jsonObject.getJSONObject("image");
                if (jsonImage != null) {
                    ImageComponent component = new ImageComponent();
                    component.url = jsonImage.getString("url");
                    component.altText = jsonImage.getString("altText");
                    component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    component.mMabsRefId = jsonObject.getString("mabsRefId");

                    return component;
                }
            }
            return null;
        }

        /**
         * The article list is always created here, even when articles is missing or empty. Values
         * are written into article.image directly, which relies on a new BlogContentArticle
         * already holding an image object.
         */
        private BlogContent parseBlogContent(IndiaJSONObject data) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = data.getString("viewAllClickThroughUrl");
            blogContent.articles = new ArrayList<>();
            IndiaJSONArray jArray = data.getJSONArray("articles");
            if(jArray != null && jArray.length() > 0){
                for (int i = 0; i < jArray.length(); i++) {
                    IndiaJSONObject jobject = jArray.getJSONObject(i);
                    IndiaJSONObject image = jobject.getJSONObject("image");

                    BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                    article.image.altText = image.getString("altText");
                    article.image.url = image.getString("url");
                    article.clickThroughUrl = jobject.getString("clickThroughUrl");
                    article.name = jobject.getString("name");
                    article.external = jobject.getBoolean("external");
                    article.mabsRefId = jobject.getString("mabsRefId");

                    blogContent.articles.add(article);
                }
            }
            return blogContent;
        }

        /**
         * Returns null when the input or its premiumStoreContents array is null, when no store
         * survives, or when anything else throws. Entries that are null, have no imageSlider or an
         * empty one, or fail while being read are skipped one at a time.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    PremiumStores premiumStores = new PremiumStores();
                    IndiaJSONArray jsonArray = jsonObject.getJSONArray("premiumStoreContents");
                    if(jsonArray != null) {
                        premiumStores.mPremiumStoresContents = new ArrayList<>();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            IndiaJSONObject jsonData = jsonArray.getJSONObject(i);
                            if(jsonData == null) {
                                continue;
                            }
                            IndiaJSONArray sliders = jsonData.getJSONArray("imageSlider");
                            if(sliders == null || sliders.length() <= 0) {
                                continue;
                            }
                            // A failure in one store is swallowed here, so the remaining stores
                            // still parse.
                            try {
                                PremiumStoresContent storeContent = new PremiumStoresContent();
                                storeContent.mImageSlider = parseImageSliders(sliders);
                                storeContent.mStoreName = jsonData.getString("storeName");
                                storeContent.mStoreHeaderBtnText = jsonData.getString("storeHeaderBtnText");
                                storeContent.mClickthroughUrl = jsonData.getString("clickThrough");
                                storeContent.mStoreId = jsonData.getString("storeId");
                                premiumStores.mPremiumStoresContents.add(storeContent);
                            } catch (Exception ex) {
                            }
                        }
                        // The show-more link and banner are read only when at least one store
                        // survived; otherwise the whole section becomes null.
                        if ((premiumStores.mPremiumStoresContents != null)
                                && !premiumStores.mPremiumStoresContents.isEmpty()) {
                            premiumStores.mMoreClickthrough = jsonObject.getString("showMoreClickThrough");
                            premiumStores.mPremiumStoreBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
                        } else {
                            premiumStores = null;
                        }
                        return premiumStores;
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        /**
         * Collects one VoucherContent per voucherContents entry, plus the banner image. Returns
         * null when the input or the array is null, or on JSONException. Other exceptions are not
         * caught here and fail the whole landing parse.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject jObject) {
            if (jObject != null) {
                try {
                    StoreVouchers storeVouchers = new StoreVouchers();
                    storeVouchers.mVoucherContents = new ArrayList<>();
                    IndiaJSONArray jsonArray = jObject.getJSONArray("voucherContents");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            VoucherContent voucherContent = new VoucherContent();
                            IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                            // An entry with no store object is still kept, just without a store
                            // set.
                            IndiaJSONObject storeJObj = jsonObject.getJSONObject("store");
                            if (storeJObj != null) {
                                HKTVStoreObject hktvStoreObject = new HKTVStoreObject();
                                // An entry whose store lacks a name or a click-through link is
                                // skipped entirely. TextUtils.isEmpty treats null and zero-length
                                // strings alike.
                                if (TextUtils.isEmpty(storeJObj.getString("storeName")) || TextUtils.isEmpty(storeJObj
                                        .getString("storeClickThrough"))) {
                                    continue;
                                }
                                hktvStoreObject.setStoreName(storeJObj.getString("storeName"));
                                hktvStoreObject.setStoreCode(storeJObj.getString("storeCode"));
                                hktvStoreObject.setStoreClickThrough(storeJObj.getString("storeClickThrough"));
                                IndiaJSONObject storeLogosJObj = storeJObj.getJSONObject("storeLogos");
                                if (storeLogosJObj != null) {
                                    HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                                    hktvStoreLogo.setLogoUrl(storeLogosJObj.getString("logo_url"));
                                    hktvStoreLogo.setBannerUrl(storeLogosJObj.getString("banner_url"));
                                    hktvStoreObject.setHKTVStoreLogo(hktvStoreLogo);
                                }
                                voucherContent.setStoreObject(hktvStoreObject);
                            }

                            // Display images are plain strings, copied in order.
                            JSONArray promotedSkuDisplayImageJsonArray = jsonObject.getJSONArray("promotedSkuImage");
                            if (promotedSkuDisplayImageJsonArray != null) {
                                if (voucherContent.mPromotedSkuDisplayImage == null) {
                                    voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                                }
                                for (int j = 0; j < promotedSkuDisplayImageJsonArray.length(); j++) {
                                    voucherContent.mPromotedSkuDisplayImage.add(
                                            promotedSkuDisplayImageJsonArray.getString(j));
                                }
                            }

                            // Null SKU objects are skipped, and the list is set even when it ends
                            // up empty.
                            IndiaJSONArray promotedSkuJsonArray = jsonObject.getJSONArray("promotedSkus");
                            if (promotedSkuJsonArray != null) {
                                List<PromotedSku> promotedSkuList = new ArrayList<>();
                                for (int k = 0; k < promotedSkuJsonArray.length(); k++) {
                                    IndiaJSONObject promotedSkuJsonObject = promotedSkuJsonArray.getJSONObject(k);
                                    if (promotedSkuJsonObject != null) {
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(promotedSkuJsonObject.getString("imageUrl"));
                                        promotedSku.setProductId(promotedSkuJsonObject.getString("product_id"));
                                        promotedSkuList.add(promotedSku);
                                    }
                                }
                                voucherContent.setPromotedSkus(promotedSkuList);
                            }

                            IndiaJSONObject voucherJObj = jsonObject.getJSONObject("voucher");
                            if (voucherJObj != null) {
                                StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
                                // A voucher without a prefix or a display value drops the whole
                                // entry, including the store and SKUs already read for it. An
                                // entry with no voucher object at all is kept.
                                if (TextUtils.isEmpty(voucherJObj.getString("voucherPrefix")) || TextUtils.isEmpty
                                        (voucherJObj.getString("voucherDisplayValue"))) {
                                    continue;
                                }
                                storeVoucherDetail.setVoucherPrefix(voucherJObj.getString("voucherPrefix"));
                                storeVoucherDetail.setVoucherDisplayValue(voucherJObj.getString("voucherDisplayValue"));
                                storeVoucherDetail.setVoucherDesc(voucherJObj.getString("voucherDesc"));
                                storeVoucherDetail.setVoucherValidDateFormatted(voucherJObj.getString
                                        ("voucherValidDateFormatted"));
                                storeVoucherDetail.setVoucherTnc(voucherJObj.getString("voucherTnc"));
                                storeVoucherDetail.setVoucherTncTerms(voucherJObj.getString("voucherTncTerms"));
                                storeVoucherDetail.setVoucherTncTermsUrl(voucherJObj.getString("voucherTncTermsUrl"));
                                storeVoucherDetail.setVoucherStatus(voucherJObj.getString("voucherStatus"));
                                voucherContent.setStoreVoucherDetail(storeVoucherDetail);
                            }
                            storeVouchers.mVoucherContents.add(voucherContent);
                        }
                        if ((storeVouchers.mVoucherContents != null)) {
                            // The banner is read through parseBestDeals and may be null without
                            // discarding the vouchers.
                            storeVouchers.mStoreVoucherBanner = parseBestDeals(jObject.getJSONObject("bannerImage"));
                            return storeVouchers;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Check any fatal status on JSON objects.
         *
         * @throws RuntimeException
         */
        private void parseErrors(IndiaJSONArray jsonArray) {
            // Any non-null error entry throws IllegalStateException carrying that entry's message,
            // so the first such entry ends the loop and fails the parse. A null array is ignored,
            // as are other exceptions raised while reading an entry.
            if (jsonArray != null) {
                IndiaJSONObject status;
                int listLength = jsonArray.length();
                for (int i = 0; i < listLength; i++) {
                    try {
                        status = jsonArray.getJSONObject(i);
                        if (status != null) {
                            throw new IllegalStateException(status.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        // Rethrown explicitly because the broader catch below would otherwise
                        // swallow it.
                        throw e;
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Both methods run on the thread whose Looper backs mInternalHandler, never on the parsing
     * thread.
     */
    public interface Callback {
        public void onSuccess(ElectricalLanding electricalLanding);

        public void onFailure(Exception e);
    }
}

/*
 * Parses the EESE landing-page response off the calling thread and reports the result through a
 * callback. parseAll builds a Finder from the response bundle, starts a new thread running a
 * Parser, and returns at once. The Parser reads the response text, builds an EESELanding from its
 * image slider, best deals and optional B-section data, and checks the errors array. It then posts
 * onSuccess or onFailure through a Handler, so the callback runs on the Handler's thread and not
 * on the parsing thread. The callback field is read only when that posted task runs, so
 * setCallback may come before or after parseAll. Other private helpers turn further sections
 * (stores, vouchers, promotions, banners) into model objects in the same way.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.EESELanding;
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
 * Get EESE Landing json get parser.
 *
 * <ul>
 * <li>Call {@link #parseAll(Bundle)} to start parsing.
 * <li>Implement {@link GetEESELandingParser.Callback} interface for retrieving results.
 * <li>Call {@link #setCallback(Callback)} to bind the callback.
 * </ul>
 */
public class GetEESELandingParser extends HKTVParser {

    /**
     * Per-instance lock. If parseAll is called again before an earlier parse has finished, each
     * thread's parseJSON waits here, so landing objects are built one at a time. Each thread still
     * delivers its own result.
     */
    private Object mLock = new Object();
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * parser, and throws if that thread has none. Every result is posted here, so callbacks run on
     * that thread and not on the parsing thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Read by the posted success or failure task at the moment it runs. If it is still null then,
     * the result is dropped without notice.
     */
    private Callback mCallback;

    /**
     * Same as {@link #parseAll(Bundle)}.
     */
    @Override
    public boolean parseLast(Bundle bundle) {

        // Delegates without change, so both entry points start an independent background parse of
        // the same bundle.
        return parseAll(bundle);
    }

    /**
     * Call this method to start parsing.
     *
     * @param bundle response bundle
     * @return false if parsing could not be started
     */
    @Override
    public boolean parseAll(Bundle bundle) {

        try {
            // Any exception while building the Finder from the bundle ends the call with false,
            // and no thread is started.
            Finder finder = new Finder(bundle, "get-eese-landing", true);
            // A new thread is started on every call and nothing cancels it. The outcome arrives
            // only through the callback, never through this method's return value.
            new Thread(new Parser(finder)).start(); // Parse the JSON in another thread
        } catch (Exception e) {

            return false;
        }

        // True means only that the parsing thread was started; the parse itself may still fail
        // later and report through onFailure.
        return true;
    }


    /**
     * Internal parsing thread runnable.
     */
    private class Parser implements Runnable {

        /**
         * Written by parseJSON on the parsing thread and read later by the success task posted to
         * the Handler.
         */
        private EESELanding mEESELanding;
        /**
         * Set in the catch block before the failure task is posted, so that task reports the
         * exception chosen there.
         */
        private Exception mException;
        /**
         * Supplies the raw response text when run starts.
         */
        private Finder mFinder;

        public Parser(Finder finder) {

            mFinder = finder;
        }

        @Override
        public void run() {

            // Declared outside the try so the catch block can inspect whatever text was read
            // before the failure.
            String response = "";
            try {

                response = mFinder.getResponse();
                // parseJSON either fills mEESELanding or throws. Reaching the post below therefore
                // means every required section was read and the errors array held no entry.
                parseJSON(response);

                // Parse success callback
                mInternalHandler.post(new Runnable() {
                    // Runs later on the Handler's thread and looks up mCallback only then. A
                    // callback bound after parseAll returned still receives the result.
                    @Override
                    public void run() {

                        // Notify main thread on success
                        if (mCallback != null)
                            mCallback.onSuccess(mEESELanding);
                    }
                });

            }
            catch (Exception e) {
                // The raw response text is checked for a maintenance reply whatever exception was
                // raised. A JSON failure caused by a maintenance page is therefore reported as
                // maintenance rather than as a parse error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    // Built from the error details that OCCExceptionHandler extracts from the same
                    // response text. The original exception is discarded in this branch.
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else
                    mException = e;
                // Parse exception callback
                mInternalHandler.post(new Runnable() {

                    // Mirrors the success task: it runs on the Handler's thread and passes
                    // mException to onFailure, if a callback is bound by then.
                    @Override
                    public void run() {

                        // Notify main thread on failure
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }

        /**
         * Parse the landing json.
         *
         * @param json response to parse
         */
        private void parseJSON(final String json) throws JSONException {

            try {

                // Any text that is not valid JSON fails here, before the lock is taken. The
                // failure goes through the catch in run like any other error.
                IndiaJSONObject jsonData = new IndiaJSONObject(json); // Root JSON object.
                // -----START----- CRITICAL SECTION -----START-----

                synchronized (mLock) {

                    // A fresh object is built on each parse, so fields from an earlier response
                    // never carry over into this one.
                    mEESELanding = new EESELanding();

                    // Parse all image slider components.
                    IndiaJSONArray imageSlider = jsonData.getJSONArray("imageSlider");

                    // Read without a has() check, unlike imageSliderBSection below. Each element
                    // must also carry every field that parseImageSliders reads.
                    mEESELanding.imageSliders = parseImageSliders(imageSlider);

                    IndiaJSONObject bestDeals = jsonData.getJSONObject("bestDeals");
                    // parseBestDeals returns null when the section or its image is null, leaving
                    // bestDeals null on an otherwise successful result.
                    mEESELanding.bestDeals = parseBestDeals(bestDeals);

                    // Optional section: when the key is absent, imageBSliders stays at whatever
                    // EESELanding sets by default.
                    if (jsonData.has("imageSliderBSection")) {

                        IndiaJSONArray imageSliderB = jsonData.getJSONArray("imageSliderBSection");

                        mEESELanding.imageBSliders = parseBImageSliders(imageSliderB);
                    }

                    //Parse Errors from OCC
                    IndiaJSONArray errors = jsonData.getJSONArray("errors");
                    // Errors are checked last, after the sections above have been filled in. Any
                    // error entry still throws, so the filled object is never delivered and
                    // onFailure gets the error message instead.
                    parseErrors(errors);
                }

                // -----FINISH----- CRITICAL SECTION -----FINISH-----
            } catch (Throwable t) {
                throw t;
            }
        }

        /**
         * Builds one HotCategory per element. The url comes from imageUrl, and total is read as an
         * int from the element.
         */
        private List<EESELanding.HotCategory> parseHotCategories(IndiaJSONArray hotCategoryArray) {

            List<EESELanding.HotCategory> hotCategories = new ArrayList<>();

            for (int index = 0; index < hotCategoryArray.length(); ++index) {

                IndiaJSONObject category = hotCategoryArray.getJSONObject(index);

                EESELanding.HotCategory cat = new EESELanding.HotCategory();
                cat.url = category.getString("imageUrl");
                cat.title = category.getString("title");
                cat.code = category.getString("categoryCode");
                cat.total = category.getInt("total");

                hotCategories.add(cat);
            }

            return hotCategories;
        }

        /**
         * Parse all image slider data.
         *
         * @param imageSlider image slider data to parse
         * @return parsed image sliders
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSlider) {

            // Shared by the top-level slider and by each premium store's slider. Every element
            // must have an image object plus bgColor, clickThroughUrl and mabsRefId, and an
            // element missing one of them is not skipped.
            List<LandingImageComponent> imageSliders = new ArrayList<>();

            for (int index = 0; index < imageSlider.length(); ++index) {

                IndiaJSONObject slider = imageSlider.getJSONObject(index);
                IndiaJSONObject image = slider.getJSONObject("image");


                LandingImageComponent imageSliderComponent = new LandingImageComponent();
                imageSliderComponent.url = image.getString("url");
                imageSliderComponent.altText = image.getString("altText");
                imageSliderComponent.bgColor = slider.getString("bgColor");
                imageSliderComponent.clickThroughUrl = slider.getString("clickThroughUrl");
                imageSliderComponent.mMabsRefId = slider.getString("mabsRefId");

                imageSliders.add(imageSliderComponent);
            }

            return imageSliders;
        }

        /**
         * Parse all b image slider data.
         *
         * @param imageSlider image slider data to parse
         * @return parsed image sliders that have an image url
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray imageSlider) {

            // Unlike parseImageSliders, this reads no bgColor and filters its input. The output
            // can therefore be shorter than the array, and is empty when no element has an image
            // url.
            List<ImageComponent> imageSliders = new ArrayList<>();

            for (int index = 0; index < imageSlider.length(); ++index) {

                IndiaJSONObject slider = imageSlider.getJSONObject(index);
                IndiaJSONObject image = slider.getJSONObject("image");


                ImageComponent imageSliderComponent = new ImageComponent();
                // Entries whose image is null or has no url key are dropped. An entry with a url
                // must still supply altText, clickThroughUrl and mabsRefId.
                if (image != null && image.has("url")) {
                    imageSliderComponent.url = image.getString("url");
                    imageSliderComponent.altText = image.getString("altText");
                    imageSliderComponent.clickThroughUrl = slider.getString("clickThroughUrl");
                    imageSliderComponent.mMabsRefId = slider.getString("mabsRefId");

                    imageSliders.add(imageSliderComponent);
                }
            }

            return imageSliders;
        }

        /**
         * Parse all bestDeals data.
         *
         * @param bestDeals to parse
         * @return parsed component, or null without an image
         */
        private ImageComponent parseBestDeals(IndiaJSONObject bestDeals) {

            // Stays null unless both the section and its image object are present. Callers must
            // allow a null banner.
            ImageComponent bestDealsComponent = null;

            if (bestDeals != null) {

                // Url and altText come from the nested image object, while clickThroughUrl and
                // mabsRefId come from the enclosing section.
                IndiaJSONObject image = bestDeals.getJSONObject("image");

                if (image != null) {

                    bestDealsComponent = new ImageComponent();
                    bestDealsComponent.url = image.getString("url");
                    bestDealsComponent.altText = image.getString("altText");
                    bestDealsComponent.clickThroughUrl = bestDeals.getString("clickThroughUrl");
                    bestDealsComponent.mMabsRefId = bestDeals.getString("mabsRefId");
                }
            }

            return bestDealsComponent;
        }

        /**
         * Parse all famous brand data.
         *
         * @param imageSlider To parse
         * @return parsed components
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray imageSlider) {

            // Same mapping as parseRecommendBrands: every element needs an image with url and
            // altText, plus clickThroughUrl and mabsRefId on the element.
            List<ImageComponent> imageSliders = new ArrayList<>();

            for (int index = 0; index < imageSlider.length(); ++index) {

                IndiaJSONObject slider = imageSlider.getJSONObject(index);

                IndiaJSONObject image = slider.getJSONObject("image");


                ImageComponent imageSliderComponent = new ImageComponent();
                imageSliderComponent.url = image.getString("url");
                imageSliderComponent.altText = image.getString("altText");
                imageSliderComponent.clickThroughUrl = slider.getString("clickThroughUrl");
                imageSliderComponent.mMabsRefId = slider.getString("mabsRefId");
                imageSliders.add(imageSliderComponent);
            }

            return imageSliders;
        }

        /**
         * Parse all recommended brand data.
         *
         * @param imageSlider To parse
         * @return parsed components
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray imageSlider) {

            List<ImageComponent> imageSliders = new ArrayList<>();

            for (int index = 0; index < imageSlider.length(); ++index) {

                IndiaJSONObject slider = imageSlider.getJSONObject(index);

                IndiaJSONObject image = slider.getJSONObject("image");


                ImageComponent imageSliderComponent = new ImageComponent();
                imageSliderComponent.url = image.getString("url");
                imageSliderComponent.altText = image.getString("altText");
                imageSliderComponent.clickThroughUrl = slider.getString("clickThroughUrl");
                imageSliderComponent.mMabsRefId = slider.getString("mabsRefId");
                imageSliders.add(imageSliderComponent);
            }

            return imageSliders;
        }

        /**
         * Parse all feature promotion data.
         *
         * @param slideSlider To parse
         * @return parsed promotions
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray slideSlider) {

            // Each element gives one FeaturePromotion. Image fields come from its image object,
            // and name, description, code, link and mabsRefId from the element itself.
            List<FeaturePromotion> promotions = new ArrayList<>();

            for (int index = 0; index < slideSlider.length(); ++index) {

                IndiaJSONObject slider = slideSlider.getJSONObject(index);

                IndiaJSONObject image = slider.getJSONObject("image");

                FeaturePromotion feature = new FeaturePromotion();

                feature.url = image.getString("url");
                feature.altText = image.getString("altText");
                feature.name = slider.getString("name");
                feature.description = slider.getString("description");
                feature.featuredPromotionCode = slider.getString("featuredPromotionCode");
                feature.clickThroughUrl = slider.getString("clickThroughUrl");
                feature.mabsRefId = slider.getString("mabsRefId");

                promotions.add(feature);
            }

            return promotions;
        }


        /**
         * The banner object supplies the foreground and background colours, the image and the
         * link. The promotionSlot array is handed to parseStoreOfTheDay, which drops slots that
         * have no usable image.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject dailyStore) throws JSONException {

            IndiaJSONObject banner = dailyStore.getJSONObject("banner");

            DailyStoreContent storeContent = new DailyStoreContent();

            storeContent.setFgColor(banner.getString("fgColor"));

            IndiaJSONObject image = banner.getJSONObject("image");

            storeContent.url = image.getString("url");
            storeContent.altText = image.getString("altText");
            storeContent.clickThroughUrl = banner.getString("clickThroughUrl");

            IndiaJSONArray promotionSlot = dailyStore.getJSONArray("promotionSlot");

            storeContent.promotionSlots = parseStoreOfTheDay(promotionSlot);

            storeContent.setBgColor(banner.getString("bgColor"));

            return storeContent;
        }

        /**
         * Same null rules as parseBestDeals: a null component or a null image gives null instead
         * of an empty ImageComponent.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject component) {

            ImageComponent imageComponent = null;

            if (component != null) {

                IndiaJSONObject image = component.getJSONObject("image");

                if (image != null) {

                    imageComponent = new ImageComponent();

                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = component.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = component.getString("mabsRefId");
                }
            }
            return imageComponent;
        }

        /**
         * Reads title where the other image mappers read mabsRefId, so mMabsRefId is left unset on
         * these components.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray array) {

            List<ImageComponent> components = new ArrayList<>();

            for (int index = 0; index < array.length(); ++index) {

                IndiaJSONObject component = array.getJSONObject(index);
                IndiaJSONObject image = component.getJSONObject("image");

                ImageComponent mechanicComponent = new ImageComponent();

                mechanicComponent.url = image.getString("url");
                mechanicComponent.altText = image.getString("altText");
                mechanicComponent.clickThroughUrl = component.getString("clickThroughUrl");
                mechanicComponent.title = component.getString("title");

                components.add(mechanicComponent);
            }

            return components;
        }

        /**
         * Both buttons and the image are passed to helpers that dereference them directly. The
         * campaign object must contain image, upperButton and lowerButton, and each must be an
         * object.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject component) {

            LandingCampaignBanner mechanicCampaignBanner = new LandingCampaignBanner();

            IndiaJSONObject campaignBanner = component.getJSONObject("landingCampaignBannner");


            mechanicCampaignBanner.showBanner = campaignBanner.getBoolean("showBanner");
            mechanicCampaignBanner.showButton = campaignBanner.getBoolean("showButton");

            mechanicCampaignBanner.image = parseMechanicBannerImage(campaignBanner.getJSONObject("image"));
            mechanicCampaignBanner.upperButton = parserMechanicBannerButton(campaignBanner.getJSONObject("upperButton"));
            mechanicCampaignBanner.lowerButton = parserMechanicBannerButton(campaignBanner.getJSONObject("lowerButton"));
            mechanicCampaignBanner.mabsRefId = campaignBanner.getString("mabsRefId");

            return mechanicCampaignBanner;
        }

        /**
         * Only the button's clickThroughUrl is copied; every other field of BannerButton keeps its
         * default.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject button) {

            LandingCampaignBanner.BannerButton bannerButton = new LandingCampaignBanner.BannerButton();

            bannerButton.clickThroughUrl = button.getString("clickThroughUrl");

            return bannerButton;
        }


        /**
         * Accepts a colour with or without a leading '#'. For example, "FF0000" becomes "#FF0000",
         * which Color.parseColor turns into opaque red (0xFFFF0000).
         */
        private int parseMechanicReviewColor(String color) {

            int c = 0;
            try {
                if (!color.startsWith("#")) {
                    c = Color.parseColor("#" + color);
                } else
                    c = Color.parseColor(color);
            } catch (Exception e) {
                // An unparseable or null colour is logged and swallowed, so 0 is returned. That is
                // fully transparent black, not an error.
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }
            return c;
        }

        private ImageComponent parseMechanicBannerImage(IndiaJSONObject image) {

            ImageComponent component = new ImageComponent();

            component.url = image.getString("url");
            component.altText = image.getString("altText");
            // Unlike the other mappers, clickThroughUrl is read from the image object itself and
            // not from its parent.
            component.clickThroughUrl = image.getString("clickThroughUrl");

            return component;
        }

        /**
         * Returns null when the component or its image is null. Otherwise the colours and the
         * hideButton flag are read from the component, and url and altText from its image.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject component) {

            ThankfulTopTenImageComponent imageComponent = null;
            if (component != null) {

                IndiaJSONObject image = component.getJSONObject("image");

                if (image != null) {

                    imageComponent = new ThankfulTopTenImageComponent();

                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = component.getString("clickThroughUrl");
                    imageComponent.bgColor = component.getString("bgColor");
                    imageComponent.fgColor = component.getString("fgColor");
                    imageComponent.hideButton = component.getBoolean("hideButton");
                }
            }

            return imageComponent;
        }

        /**
         * Never returns null. A null array gives an empty list, and only slots with at least one
         * usable image are included.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray storeOfTheDay) throws JSONException {

            List<StoreContent.PromotionSlot> results = new ArrayList<>();

            if (storeOfTheDay == null)
                return results;

            for (int index = 0; index < storeOfTheDay.length(); ++index) {

                // optJSONObject gives null for entries that are not JSON objects. Those entries
                // are skipped instead of failing the whole list.
                JSONObject tempSlot = storeOfTheDay.optJSONObject(index);

                if (tempSlot == null)
                    continue;

                // Each slot is written back to text and parsed again so it can be read through the
                // IndiaJSONObject wrapper.
                IndiaJSONObject slot = new IndiaJSONObject(tempSlot.toString());

                StoreContent.PromotionSlot content = new StoreContent.PromotionSlot();

                // The main image is used only when the key exists and holds an object. Otherwise
                // url stays unset and the product-image fallback below is tried.
                if (slot.has("image") && slot.optJSONObject("image") != null) {

                    IndiaJSONObject image = slot.getJSONObject("image");
                    content.url = image.getString("url");
                    content.altText = image.getString("altText");
                }

                // Without a full image, fall back to the product images
                if (StringUtils.isNullOrEmpty(content.url) && slot.has("productImages") && slot.optJSONArray("productImages") != null) {

                    // Only product images with a non-empty url are kept. For example, urls "a", ""
                    // and "b" leave a two-image list.
                    IndiaJSONArray productImages = slot.getJSONArray("productImages");
                    content.images = new ArrayList<>();

                    for(int i=0; i<productImages.length(); i++) {

                        IndiaJSONObject productImage = productImages.getJSONObject(i);
                        ImageComponent imageComponent = new ImageComponent();
                        imageComponent.url = productImage.getString("url");
                        imageComponent.altText = productImage.getString("altText");

                        // Filtering empty urls here decides the count test below. Of two entries
                        // where one url is empty, only one survives, and that one becomes the
                        // slot's main image.
                        if (!StringUtils.isNullOrEmpty(imageComponent.url)) {
                            content.images.add(imageComponent);
                        }
                    }

                    // A single product image is shown as the slot image
                    if (content.images.size() == 1) {
                        // After promotion the list is cleared but not null. The slot survives the
                        // skip check below because url is now set.
                        content.url = content.images.get(0).url;
                        content.altText = content.images.get(0).altText;
                        content.images.clear();
                    }
                }

                // Skip slots without any image
                if ((content.images == null || content.images.isEmpty())
                        && StringUtils.isNullOrEmpty(content.url))
                    continue;

                // Only slots that have a url or a non-empty image list get here. Name, headline
                // and clickThroughUrl are read only for them.
                content.name = slot.getString("name");
                content.headline = slot.getString("headline");
                content.clickThroughUrl = slot.getString("clickThroughUrl");

                results.add(content);
            }

            return results;
        }


        //START - Handle Premium Store Component

        private PremiumStores parsePremiumStores(IndiaJSONObject progressiveStorePortal) {
            // A missing portal section gives null rather than an empty PremiumStores.
            if (progressiveStorePortal == null)
                return null;
            PremiumStores temp = new PremiumStores();

            // Parse store contents
            IndiaJSONArray premiumStoresContentJSONArray = progressiveStorePortal.getJSONArray("premiumStoreContents");
            // Without a premiumStoreContents array the whole component is null, and the banner and
            // show-more link are never read.
            if (premiumStoresContentJSONArray != null) {
                temp.mPremiumStoresContents = new ArrayList<>();

                for (int index = 0; index < premiumStoresContentJSONArray.length(); ++index) {

                    IndiaJSONObject storeContentsJSON = premiumStoresContentJSONArray.getJSONObject(index);

                    if (storeContentsJSON != null) {

                        IndiaJSONArray storeContentsImageSliders = storeContentsJSON.getJSONArray("imageSlider");
                        // Entries with a missing or empty imageSlider are dropped before any of
                        // their other fields are read.
                        if (storeContentsImageSliders != null && storeContentsImageSliders.length() > 0) {

                            // Each store is parsed inside its own try. A store with a missing
                            // field or a bad slider element is dropped silently and the loop moves
                            // on.
                            try {
                                PremiumStoresContent tempPremiumStoreContent = new PremiumStoresContent();
                                tempPremiumStoreContent.mImageSlider = parseImageSliders(storeContentsImageSliders);

                                tempPremiumStoreContent.mStoreName = storeContentsJSON.getString("storeName");
                                tempPremiumStoreContent.mStoreHeaderBtnText = storeContentsJSON.getString("storeHeaderBtnText");
                                tempPremiumStoreContent.mClickthroughUrl = storeContentsJSON.getString("clickThrough");
                                tempPremiumStoreContent.mStoreId = storeContentsJSON.getString("storeId");

                                temp.mPremiumStoresContents.add(tempPremiumStoreContent);
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                // If every store was dropped the whole component is null, so callers never see a
                // PremiumStores with no stores.
                if (temp.mPremiumStoresContents == null || temp.mPremiumStoresContents.isEmpty()) {
                    return null;
                }
            } else {
                return null;
            }


            temp.mMoreClickthrough = progressiveStorePortal.getString("showMoreClickThrough");
            // Reuses parseBestDeals, so the banner can be null even though stores are present.
            temp.mPremiumStoreBanner = parseBestDeals(progressiveStorePortal.getJSONObject("bannerImage"));

            return temp;
        }

        private StoreVouchers parseStoreVoucher(IndiaJSONObject voucherCampaignBanner) {

            // A missing campaign section gives null, and so does a section without a
            // voucherContents array.
            if (voucherCampaignBanner == null)
                return null;

            try {

                StoreVouchers storeVouchers = new StoreVouchers();

                storeVouchers.mVoucherContents = new ArrayList<>();

                IndiaJSONArray voucherContents = voucherCampaignBanner.getJSONArray("voucherContents");

                if(voucherContents == null)
                    return null;

                for(int i=0; i<voucherContents.length(); i++){

                    VoucherContent currVoucherContent = new VoucherContent();

                    IndiaJSONObject content = voucherContents.getJSONObject(i);

                    // Parse the store object
                    IndiaJSONObject store = content.getJSONObject("store");
                    if(store != null){

                        HKTVStoreObject hktvStoreObject = new HKTVStoreObject();

                        // A store without a name or a click-through discards the whole voucher
                        // entry, including any SKU and voucher data it holds. An entry with no
                        // store object at all is still kept.
                        if(TextUtils.isEmpty(store.getString("storeName")) || TextUtils.isEmpty(store.getString("storeClickThrough")))
                            continue;

                        hktvStoreObject.setStoreName(store.getString("storeName"));
                        hktvStoreObject.setStoreCode(store.getString("storeCode"));
                        hktvStoreObject.setStoreClickThrough(store.getString("storeClickThrough"));

                        IndiaJSONObject storeLogos = store.getJSONObject("storeLogos");

                        // The logos are optional; when they are absent, no HKTVStoreLogo is
                        // attached to the store.
                        if(storeLogos != null){

                            HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                            hktvStoreLogo.setLogoUrl(storeLogos.getString("logo_url"));
                            hktvStoreLogo.setBannerUrl(storeLogos.getString("banner_url"));

                            hktvStoreObject.setHKTVStoreLogo(hktvStoreLogo);
                        }

                        currVoucherContent.setStoreObject(hktvStoreObject);
                    }

                    // Each element is read as a string and appended in array order to the
                    // display-image list, which is created only when missing.
                    JSONArray promotedSkuImage = content.getJSONArray("promotedSkuImage");

                    if(promotedSkuImage != null){
                        if(currVoucherContent.mPromotedSkuDisplayImage == null)
                            currVoucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                        for(int j=0; j<promotedSkuImage.length(); j++){
                            currVoucherContent.mPromotedSkuDisplayImage.add(promotedSkuImage.getString(j));
                        }
                    }

                    // Null elements are skipped. Each remaining one gives a PromotedSku with image
                    // url and product id.
                    IndiaJSONArray promotedSkus = content.getJSONArray("promotedSkus");

                    if(promotedSkus != null){
                        List<PromotedSku> promotedSkusList = new ArrayList<PromotedSku>();
                        for(int j=0; j<promotedSkus.length(); j++) {
                            IndiaJSONObject promotedSku = promotedSkus.getJSONObject(j);
                            if (promotedSku != null) {
                                PromotedSku newPSKU = new PromotedSku();
                                newPSKU.setImageUrl(promotedSku.getString("imageUrl"));
                                newPSKU.setProductId(promotedSku.getString("product_id"));
                                promotedSkusList.add(newPSKU);
                            }
                        }
                        currVoucherContent.setPromotedSkus(promotedSkusList);
                    }

                    IndiaJSONObject voucher = content.getJSONObject("voucher");

                    if(voucher != null){

                        StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();

                        // The voucher gets the same check as the store, but it runs after store
                        // and SKU data have been read. Those are thrown away together with the
                        // entry.
                        if(TextUtils.isEmpty(voucher.getString("voucherPrefix")) || TextUtils.isEmpty(voucher.getString("voucherDisplayValue")))
                            continue;

                        storeVoucherDetail.setVoucherPrefix(voucher.getString("voucherPrefix"));
                        storeVoucherDetail.setVoucherDisplayValue(voucher.getString("voucherDisplayValue"));
                        storeVoucherDetail.setVoucherDesc(voucher.getString("voucherDesc"));
                        storeVoucherDetail.setVoucherValidDateFormatted(voucher.getString("voucherValidDateFormatted"));
                        storeVoucherDetail.setVoucherTnc(voucher.getString("voucherTnc"));
                        storeVoucherDetail.setVoucherTncTerms(voucher.getString("voucherTncTerms"));
                        storeVoucherDetail.setVoucherTncTermsUrl(voucher.getString("voucherTncTermsUrl"));
                        storeVoucherDetail.setVoucherStatus(voucher.getString("voucherStatus"));

                        currVoucherContent.setStoreVoucherDetail(storeVoucherDetail);
                    }


                    // Entries lacking a store or voucher object are still added, with those parts
                    // left unset.
                    storeVouchers.mVoucherContents.add(currVoucherContent);
                }

                if(storeVouchers.mVoucherContents == null)
                    return null;

                // Parse the banner image
                storeVouchers.mStoreVoucherBanner = parseBestDeals(voucherCampaignBanner.getJSONObject("bannerImage"));

                // An object is returned even when every entry was skipped, leaving
                // mVoucherContents empty but with the banner from parseBestDeals.
                return storeVouchers;

            } catch (JSONException e) {
                // Only JSONException is caught and turned into null. Any other exception thrown
                // inside reaches the caller.
                e.printStackTrace();
            }
            return null;
        }

        private List<MessageBanner> parseMessageBanner(IndiaJSONArray mMessageBannersArray) {

            try {
                List<MessageBanner> mMessageBannerList = new ArrayList<>();
                for(int i=0; i<mMessageBannersArray.length(); i++){

                    IndiaJSONObject mMessageBannerObject = mMessageBannersArray.getJSONObject(i);

                    // Each element is turned back into text and mapped onto MessageBanner by the
                    // Gson instance from GsonUtils. Null results are dropped.
                    MessageBanner mMessageBanner = GsonUtils.get().fromJson(mMessageBannerObject.toString(), MessageBanner.class);

                    if(mMessageBanner != null){
                        mMessageBannerList.add(mMessageBanner);
                    }
                }
                return mMessageBannerList;
            } catch (Exception e) {
                // Any failure throws away the entries already mapped and returns null, not a
                // partial list.
                LogUtils.e(TAG, "parseMessageBanner catch e="+e.toString());
            }

            return null;
        }


        //END - Handle Premium Store Component

        private void parseErrors(IndiaJSONArray errors) {

            // A null or empty errors array passes silently, which lets parseJSON finish normally.
            if (errors != null && errors.length() > 0) {

                for (int index = 0; index < errors.length(); ++index) {

                    IndiaJSONObject error = errors.getJSONObject(index);

                    if (error != null) {

                        // The first non-null entry ends the loop by throwing. Its message becomes
                        // the exception text that run hands to onFailure, unless the response is
                        // recognised as a maintenance reply.
                        throw new IllegalStateException(error.getString("message"));
                    }
                }
            }
        }
    }

    /**
     * A plain field write with no synchronisation. The posted tasks read it on the Handler's
     * thread, so binding is simplest from that same thread.
     */
    public void setCallback(Callback callback) {

        mCallback = callback;
    }

    public static interface Callback {

        /**
         * Receives the landing object built by a finished parse. Sections the response lacked may
         * be null inside it.
         */
        void onSuccess(EESELanding temp);

        /**
         * Receives a HybrisMaintenanceException when the raw response is recognised as a
         * maintenance reply. Otherwise it gets the exception raised while reading or parsing,
         * including the IllegalStateException for an error entry.
         */
        void onFailure(Exception e);
    }
}

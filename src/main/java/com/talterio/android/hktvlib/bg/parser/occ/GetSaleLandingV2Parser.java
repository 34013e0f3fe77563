/*
 * Parses the deals landing response into one DealsLanding on a background thread and hands the
 * result to a Callback on the thread whose Looper the Handler was bound to. parseAll builds a
 * Finder for "get-deals-landing" and starts a new thread running Parser. Parser.run fetches the
 * response, parseJSON fills every landing section through the private section parsers, and then
 * onSuccess is posted. Any exception thrown on that path posts onFailure instead, and a
 * maintenance response is first turned into a HybrisMaintenanceException. The callback is read
 * only when the posted runnable runs, so setCallback only has to happen before delivery, not
 * before parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.LandingParserHelper;
import com.talterio.android.hktvlib.bg.dto.occ.TopCategoriesPagesDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.DealsLanding;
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

public class GetSaleLandingV2Parser extends HKTVParser {
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this parser, and both callbacks run on that thread rather than on the worker
     * thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Shared by every Parser started from this instance, so two overlapping parseAll calls build
     * their DealsLanding objects one after the other rather than interleaved.
     */
    private Object mLock = new Object();

    /**
     * Read inside the posted runnables at delivery time; when it is null the result is dropped
     * without notice.
     */
    private Callback mCallback;

    /**
     * Exactly one of the two methods is called for each Parser run, on the handler thread:
     * onSuccess when parsing and the errors check both pass, onFailure otherwise.
     */
    public interface Callback {
        void onSuccess(DealsLanding dealsLanding);

        void onFailure(Exception e);
    }

    /**
     * Runs once per parseAll call on its own thread; its fields carry the result or failure across
     * to the runnable posted to mInternalHandler.
     */
    private class Parser implements Runnable {
        private HKTVParser.Finder  mFinder;
        private DealsLanding mDealsLanding;
        /**
         * Set in the catch block just before the failure runnable is posted, which then reads it
         * on the handler thread.
         */
        private Exception      mException;

        public Parser(HKTVParser.Finder finder) {
            mFinder = finder;
        }

        /**
         * Fetches, parses and posts in that order, so onSuccess is never posted for a partially
         * built landing, because any throw skips the success post and lands in the catch.
         */
        @Override
        public void run() {
            // Starts as an empty string so the catch block can still test it for a maintenance
            // response when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                // Posted only after parseJSON returns, which includes the errors check at its end.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mDealsLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // a maintenance response is reported as HybrisMaintenanceException
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    // The raw response decides the reported type, so a maintenance body that also
                    // breaks parsing is reported as maintenance and not as the parse exception
                    // that was caught.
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
         * Sections without a has() guard are read directly, while dailyStore, O2OBanner,
         * mechanicsBanner, imageSliderBSection and mechanicsReviewbgColor are filled only when
         * present and otherwise left as DealsLanding initialises them. The whole build runs under
         * mLock, and the errors array is checked last, so a server error fails the parse only
         * after every section has been read without throwing.
         */
        private void parseJSON(String json) throws Exception {
            IndiaJSONObject jsonObject = new IndiaJSONObject(json);
            synchronized (mLock) {
                mDealsLanding = new DealsLanding();
                mDealsLanding.imageSliders = parseImageSliders(jsonObject.getJSONArray("imageSlider"));
                mDealsLanding.famousBrands = parseFamousBrands(jsonObject.getJSONArray("famousBrand"));
                mDealsLanding.recommendBrands = parseRecommendBrands(jsonObject.getJSONArray("recommendBrands"));
                mDealsLanding.bestDeals = parseBestDeals(jsonObject.getJSONObject("bestDeals"));
                mDealsLanding.promotedTop10 = parseThankfulTopTen(jsonObject.getJSONObject("promotedTop10"));
                mDealsLanding.topProductsQuery = jsonObject.getString("topProductsQuery");
                mDealsLanding.allPromotions = parseAllPromotions(jsonObject.getJSONArray("allPromotion"));
                mDealsLanding.merchanicsReviews = parseMechanicReview(jsonObject.getJSONArray("mechanicsReview"));
                // Optional section: when the key is absent, storesOfTheDay is left unset and no
                // exception is raised.
                if (jsonObject.has("dailyStore")) {
                    mDealsLanding.storesOfTheDay = parseDailyStore(jsonObject.getJSONObject("dailyStore"));
                }
                if (jsonObject.has("O2OBanner")) {
                    // The same banner parser serves both the O2O banner and the mechanics banner,
                    // because both payloads share the nested landing campaign banner shape.
                    mDealsLanding.mO2OBanner = parseMechanicBanner(jsonObject.getJSONObject("O2OBanner"));
                }
                if (jsonObject.has("mechanicsBanner")) {
                    mDealsLanding.mLandingMechanicBanner = parseMechanicBanner(jsonObject.getJSONObject("mechanicsBanner"));
                }
                if (jsonObject.has("imageSliderBSection")) {
                    mDealsLanding.imageBSliders = parseBImageSliders(jsonObject.getJSONArray("imageSliderBSection"));
                }
                if (jsonObject.has("mechanicsReviewbgColor")) {
                    // Turned into an int colour here, so an unparsable value becomes 0 rather than
                    // a failure of the whole parse.
                    mDealsLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(jsonObject.getString("mechanicsReviewbgColor"));
                }
                // Premium stores, store vouchers and message banners may come back null from their
                // parsers when nothing usable is found, so consumers of DealsLanding must allow
                // null for these three.
                mDealsLanding.premiumStores = parsePremiumStores(jsonObject.getJSONObject("premiumStores"));
                mDealsLanding.mStoreVouchers = parseStoreVoucher(jsonObject.getJSONObject("promotedStoresVoucher"));
                mDealsLanding.messageBanner = parseMessageBanner(jsonObject.getJSONArray("messageBannerSlider"));
                mDealsLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(jsonObject.getJSONArray("personalizedCardSlider"));
                mDealsLanding.mMechanicDivider = parseImageComponent(jsonObject.getJSONObject("mechanicsDivider"));
                // Top category pages are mapped with Gson from the whole raw response string, not
                // from jsonObject, so that DTO picks its own fields out of the same body.
                TopCategoriesPagesDto topCategoriesPagesDto = GsonUtils.get().fromJson(json, TopCategoriesPagesDto.class);
                mDealsLanding.topCategoriesPages = topCategoriesPagesDto.getTopCategoriesPages();

                // Checked after all sections so that an error message reported alongside an
                // otherwise valid payload still turns the result into a failure.
                IndiaJSONArray errs = jsonObject.getJSONArray("errors");
                parseErrors(errs);
            }
        }

        /**
         * A null array or an empty one passes. With two error objects, the first one's message
         * becomes an IllegalStateException, which reaches run's catch block and is delivered
         * through onFailure; null entries are skipped.
         */
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                final int len = errors.length();
                for (int i = 0 ; i < len ; i++) {
                    // the first reported error fails the whole parse
                    IndiaJSONObject error = errors.getJSONObject(i);
                    if (error != null) {
                        throw new IllegalStateException(error.getString("message"));
                    }
                }
            }
        }

        /**
         * Also used for each premium store's image slider, where any throw is caught per store.
         * Unlike the other image lists, each entry here also carries the slider's bgColor.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSlider) {
            List<LandingImageComponent> list = new ArrayList<LandingImageComponent>();
            for (int i = 0; i < imageSlider.length(); i++) {
                IndiaJSONObject slider = imageSlider.getJSONObject(i);
                IndiaJSONObject image = slider.getJSONObject("image");
                LandingImageComponent component = new LandingImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.bgColor = slider.getString("bgColor");
                component.clickThroughUrl = slider.getString("clickThroughUrl");
                component.mMabsRefId = slider.getString("mabsRefId");
                list.add(component);
            }
            return list;
        }

        /**
         * Unlike the A-section sliders, an entry whose image is null or has no url key is dropped
         * instead of producing an empty component, so the returned list may be shorter than the
         * array.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray imageBSlider) {
            List<ImageComponent> list = new ArrayList<ImageComponent>();
            for (int i = 0; i < imageBSlider.length(); i++) {
                IndiaJSONObject slider = imageBSlider.getJSONObject(i);
                IndiaJSONObject image = slider.getJSONObject("image");
                ImageComponent component = new ImageComponent();

                // clickThroughUrl and mabsRefId are read only for kept entries, so a dropped
                // slider never reaches those reads.
                if (image != null && image.has("url")) {
                    component.url = image.getString("url");
                    component.altText = image.getString("altText");
                    component.clickThroughUrl = slider.getString("clickThroughUrl");
                    component.mMabsRefId = slider.getString("mabsRefId");
                    list.add(component);
                }
            }
            return list;
        }

        /**
         * Same shape as parseRecommendBrands: the url and altText come from the nested image
         * object, while the link and mabsRefId come from the entry itself.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray famousBrand) {
            List<ImageComponent> list = new ArrayList<ImageComponent>();
            for (int i = 0; i < famousBrand.length(); i++) {
                IndiaJSONObject brand = famousBrand.getJSONObject(i);
                IndiaJSONObject image = brand.getJSONObject("image");

                ImageComponent component = new ImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.clickThroughUrl = brand.getString("clickThroughUrl");
                component.mMabsRefId = brand.getString("mabsRefId");
                list.add(component);
            }
            return list;
        }

        /**
         * Kept as a separate method from parseFamousBrands even though the code is identical, so
         * each section can change on its own.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray recommendBrands) {
            List<ImageComponent> list = new ArrayList<ImageComponent>();
            for (int i = 0; i < recommendBrands.length(); i++) {
                IndiaJSONObject brand = recommendBrands.getJSONObject(i);
                IndiaJSONObject image = brand.getJSONObject("image");

                ImageComponent component = new ImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.clickThroughUrl = brand.getString("clickThroughUrl");
                component.mMabsRefId = brand.getString("mabsRefId");
                list.add(component);
            }
            return list;
        }

        /**
         * Returns null when either the section or its nested image is null. It is reused for the
         * "bannerImage" of premium stores and of store vouchers, since those share the same
         * single-image shape.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject bestDeals) {
            if (bestDeals != null) {
                IndiaJSONObject image = bestDeals.getJSONObject("image");
                if (image != null) {
                    ImageComponent component = new ImageComponent();
                    component.url = image.getString("url");
                    component.altText = image.getString("altText");
                    component.clickThroughUrl = bestDeals.getString("clickThroughUrl");
                    component.mMabsRefId = bestDeals.getString("mabsRefId");
                    return component;
                }
            }
            return null;
        }

        /**
         * Like parseBestDeals but also reads foreground and background colours and the hideButton
         * flag; it returns null when the object or its image is null.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject topTen) {
            if (topTen != null) {
                IndiaJSONObject image = topTen.getJSONObject("image");
                if (image != null) {
                    ThankfulTopTenImageComponent component = new ThankfulTopTenImageComponent();
                    component.url = image.getString("url");
                    component.altText = image.getString("altText");
                    component.clickThroughUrl = topTen.getString("clickThroughUrl");
                    component.bgColor = topTen.getString("bgColor");
                    component.fgColor = topTen.getString("fgColor");
                    component.hideButton = topTen.getBoolean("hideButton");
                    return component;
                }
            }
            return null;
        }

        /**
         * Each promotion takes its image fields from the nested image object and its text,
         * promotion code, link and mabsRefId from the entry; every entry is added without
         * filtering.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray allPromotion) {
            List<FeaturePromotion> list = new ArrayList<FeaturePromotion>();
            for (int i = 0; i < allPromotion.length(); i++) {
                IndiaJSONObject promotion = allPromotion.getJSONObject(i);
                IndiaJSONObject image = promotion.getJSONObject("image");

                FeaturePromotion fp = new FeaturePromotion();
                fp.url = image.getString("url");
                fp.altText = image.getString("altText");

                fp.name = promotion.getString("name");
                fp.description = promotion.getString("description");
                fp.featuredPromotionCode = promotion.getString("featuredPromotionCode");
                fp.clickThroughUrl = promotion.getString("clickThroughUrl");
                fp.mabsRefId = promotion.getString("mabsRefId");

                list.add(fp);
            }
            return list;
        }


        /**
         * The banner supplies the colours, image and link, while the slots come from the sibling
         * "promotionSlot" array, so both keys are read from dailyStore at different levels.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject dailyStore) throws JSONException {
            IndiaJSONObject banner = dailyStore.getJSONObject("banner");
            DailyStoreContent item = new DailyStoreContent();
            item.setFgColor(banner.getString("fgColor"));
            IndiaJSONObject image = banner.getJSONObject("image");
            item.url = image.getString("url");
            item.altText = image.getString("altText");
            item.clickThroughUrl = banner.getString("clickThroughUrl");
            // The IndiaJSONArray is passed where an org.json JSONArray is declared, so the slot
            // loop below uses the org.json optJSONObject accessor.
            item.promotionSlots = parseStoreOfTheDay(dailyStore.getJSONArray("promotionSlot"));
            item.setBgColor(banner.getString("bgColor"));
            return item;
        }

        /**
         * Slots without any usable image are dropped. A direct image url wins; otherwise the
         * non-empty productImages are collected, and a list of exactly one is folded back into the
         * single url. Example: no "image", productImages with urls "a" and "" gives one valid
         * image, so ps.url becomes "a", images is emptied, and the slot is kept.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray promotionSlot) throws JSONException {
            List<StoreContent.PromotionSlot> slotList = new ArrayList<>();
            if (promotionSlot == null) {
                return slotList;
            }
            for (int i = 0; i < promotionSlot.length(); i++) {


                // Entries that are not objects are skipped; each kept entry is rebuilt as an
                // IndiaJSONObject from its text so the same accessors as the rest of the parser
                // can be used.
                JSONObject localTest = promotionSlot.optJSONObject(i);
                if (localTest == null) continue;
                IndiaJSONObject jsonObject = new IndiaJSONObject(localTest.toString());


                StoreContent.PromotionSlot ps = new StoreContent.PromotionSlot();
                // The image key is used only when it holds an object, so a null or non-object
                // value falls through to the productImages path.
                if (jsonObject.has("image") && jsonObject.optJSONObject("image") != null) {
                    IndiaJSONObject image = jsonObject.getJSONObject("image");
                    ps.url = image.getString("url");
                    ps.altText = image.getString("altText");
                }
                // Any non-empty url from the image object counts and causes productImages to be
                // ignored entirely for this slot.
                boolean hasDeprecatedImage = !StringUtils.isNullOrEmpty(ps.url);
                if (!hasDeprecatedImage && jsonObject.has("productImages") && jsonObject.optJSONArray("productImages") != null) {
                    IndiaJSONArray productImageArray = jsonObject.getJSONArray("productImages");
                    ps.images = new ArrayList<>();
                    for (int j = 0; j < productImageArray.length(); j++) {
                        IndiaJSONObject productImage = productImageArray.getJSONObject(j);
                        ImageComponent pi = new ImageComponent();
                        pi.url = productImage.getString("url");
                        pi.altText = productImage.getString("altText");
                        // Entries with an empty url are left out, so the count checked below
                        // counts only usable images.
                        if (!StringUtils.isNullOrEmpty(pi.url)) {
                            ps.images.add(pi);
                        }
                    }
                    // A single product image is treated as a direct image, leaving images empty so
                    // only ps.url is set for this slot.
                    if (ps.images.size() == 1) {
                        ps.url = ps.images.get(0).url;
                        ps.altText = ps.images.get(0).altText;
                        ps.images.clear();
                    }
                }

                // Reached with images null, empty, or holding two or more entries; only a slot
                // with neither a list nor a url is skipped.
                boolean hasImages = ps.images != null && !ps.images.isEmpty();
                if (!hasImages && StringUtils.isNullOrEmpty(ps.url)) {
                    continue;
                }
                // Text fields are read only for slots that survived the image checks.
                ps.name = jsonObject.getString("name");
                ps.headline = jsonObject.getString("headline");
                ps.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                slotList.add(ps);
            }

            return slotList;
        }

        /**
         * Both flags, the image, the two buttons and mabsRefId all come from the nested campaign
         * banner object, not from the outer banner object passed in.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject o2oBanner) {
            IndiaJSONObject landingCampaignBanner = o2oBanner.getJSONObject("landingCampaignBannner");

            LandingCampaignBanner par = new LandingCampaignBanner();
            par.showBanner = landingCampaignBanner.getBoolean("showBanner");
            par.showButton = landingCampaignBanner.getBoolean("showButton");
            par.image = parseMechanicBannerImage(landingCampaignBanner.getJSONObject("image"));
            par.upperButton = parserMechanicBannerButton(landingCampaignBanner.getJSONObject("upperButton"));
            par.lowerButton = parserMechanicBannerButton(landingCampaignBanner.getJSONObject("lowerButton"));
            par.mabsRefId = landingCampaignBanner.getString("mabsRefId");
            return par;
        }

        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject button) {
            LandingCampaignBanner.BannerButton bn = new LandingCampaignBanner.BannerButton();
            bn.clickThroughUrl = button.getString("clickThroughUrl");
            return bn;
        }

        /**
         * Unlike the other image readers, the click-through url here is read from the image object
         * itself.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject image) {
            ImageComponent img = new ImageComponent();
            img.url = image.getString("url");
            img.altText = image.getString("altText");
            img.clickThroughUrl = image.getString("clickThroughUrl");
            return img;
        }

        /**
         * Same null handling as parseBestDeals: returns null when the object or its image is null;
         * used for the mechanics divider.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                IndiaJSONObject image = jsonObject.getJSONObject("image");
                if (image != null) {
                    ImageComponent component = new ImageComponent();
                    component.url = image.getString("url");
                    component.altText = image.getString("altText");
                    component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    component.mMabsRefId = jsonObject.getString("mabsRefId");
                    return component;
                }
            }
            return null;
        }

        /**
         * Review entries carry a title instead of mabsRefId; every entry is kept.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray imageSlider) {
            List<ImageComponent> list = new ArrayList<ImageComponent>();
            for (int i = 0; i < imageSlider.length(); i++) {
                IndiaJSONObject slider = imageSlider.getJSONObject(i);
                IndiaJSONObject image = slider.getJSONObject("image");
                ImageComponent component = new ImageComponent();
                component.url = image.getString("url");
                component.altText = image.getString("altText");
                component.clickThroughUrl = slider.getString("clickThroughUrl");
                component.title = slider.getString("title");
                list.add(component);
            }
            return list;
        }

        /**
         * Accepts the colour with or without a leading "#": "FF8800" is parsed as "#FF8800", while
         * "#FF8800" is parsed as given. Any failure, including a null string, is caught and
         * logged, and 0 is returned.
         */
        private int parseMechanicReviewColor(String bgColor) {

            int color = 0;
            try {
                // Color.parseColor requires the "#" prefix for hex values, so one is added when
                // missing.
                if (!bgColor.startsWith("#")) {
                    color = Color.parseColor("#" + bgColor);
                } else {
                    color = Color.parseColor(bgColor);
                }
            } catch (Exception e) {
                // The failure is only logged at debug level, so a bad colour becomes 0 without any
                // sign in the callback.
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }
            return color;
        }

        /**
         * Returns null unless at least one store entry survives. Example: three entries, one with
         * an empty imageSlider and one missing a field that throws, give a single content, and
         * only then are the show-more link and banner read.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                PremiumStores premiumStores = new PremiumStores();

                // The list is created only when the array is non-null, so the emptiness check
                // below also covers a missing array.
                IndiaJSONArray jsonArray = jsonObject.getJSONArray("premiumStoreContents");
                if (jsonArray != null) {
                    premiumStores.mPremiumStoresContents = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        IndiaJSONObject contentObject = jsonArray.getJSONObject(i);
                        if (contentObject != null) {
                            IndiaJSONArray imageSliderArray = contentObject.getJSONArray("imageSlider");
                            // A store with a null or empty slider array is skipped before anything
                            // else in the entry is read.
                            if (imageSliderArray != null && imageSliderArray.length() > 0) {
                                // The try wraps a single store, so a throw inside one entry skips
                                // only that store and leaves the others in the list.
                                try {
                                    PremiumStoresContent content = new PremiumStoresContent();
                                    content.mImageSlider = parseImageSliders(imageSliderArray);
                                    content.mStoreName = contentObject.getString("storeName");
                                    content.mStoreHeaderBtnText = contentObject.getString("storeHeaderBtnText");
                                    content.mClickthroughUrl = contentObject.getString("clickThrough");
                                    content.mStoreId = contentObject.getString("storeId");
                                    premiumStores.mPremiumStoresContents.add(content);
                                } catch (Exception e) {
                                    // a malformed store entry is skipped
                                }
                            }
                        }
                    }
                }

                // showMoreClickThrough and bannerImage are read only when there is something to
                // show, so a section with no stores returns null without touching them.
                if (premiumStores.mPremiumStoresContents != null && !premiumStores.mPremiumStoresContents.isEmpty()) {
                    premiumStores.mMoreClickthrough = jsonObject.getString("showMoreClickThrough");
                    premiumStores.mPremiumStoreBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
                    return premiumStores;
                }
            }

            return null;
        }

        /**
         * All or nothing: any exception while mapping an entry makes the whole section null rather
         * than a partial list; individual null results from Gson are skipped.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBanner) {
            try {
                List<MessageBanner> list = new ArrayList<MessageBanner>();
                for (int i = 0; i < messageBanner.length(); i++) {
                    IndiaJSONObject banner = messageBanner.getJSONObject(i);
                    // Each banner object is converted back to text and mapped by Gson, so the
                    // MessageBanner fields must follow the JSON key names.
                    MessageBanner mb = GsonUtils.get().fromJson(banner.toString(), MessageBanner.class);
                    if (mb != null) {
                        list.add(mb);
                    }
                }
                return list;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
            }
            return null;
        }

        /**
         * An entry is skipped when its store has an empty name or click-through, or when its
         * voucher has an empty prefix or display value. A JSONException anywhere returns null for
         * the whole section, while other exceptions propagate to run and fail the landing.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    StoreVouchers storeVouchers = new StoreVouchers();

                    storeVouchers.mVoucherContents = new ArrayList<>();
                    IndiaJSONArray contentsArray = jsonObject.getJSONArray("voucherContents");
                    if (contentsArray != null) {
                        for (int i = 0; i < contentsArray.length(); i++) {
                            VoucherContent voucherContent = new VoucherContent();

                            IndiaJSONObject contentObject = contentsArray.getJSONObject(i);
                            IndiaJSONObject storeObject = contentObject.getJSONObject("store");
                            if (storeObject != null) {
                                HKTVStoreObject hktvStoreObject = new HKTVStoreObject();
                                // An entry is kept only when both the store name and the
                                // click-through are non-empty; the store code and logos are not
                                // checked.
                                if (!TextUtils.isEmpty(storeObject.getString("storeName"))
                                        && !TextUtils.isEmpty(storeObject.getString("storeClickThrough"))) {
                                    hktvStoreObject.setStoreName(storeObject.getString("storeName"));
                                    hktvStoreObject.setStoreCode(storeObject.getString("storeCode"));
                                    hktvStoreObject.setStoreClickThrough(storeObject.getString("storeClickThrough"));

                                    IndiaJSONObject logoObject = storeObject.getJSONObject("storeLogos");
                                    if (logoObject != null) {
                                        HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                                        hktvStoreLogo.setLogoUrl(logoObject.getString("logo_url"));
                                        hktvStoreLogo.setBannerUrl(logoObject.getString("banner_url"));
                                        hktvStoreObject.setHKTVStoreLogo(hktvStoreLogo);
                                    }
                                    voucherContent.setStoreObject(hktvStoreObject);
                                } else {
                                    // Skips the whole entry, so its SKU images, SKUs and voucher
                                    // are never read.
                                    continue;
                                }
                            }


                            // Read through the org.json JSONArray type, so each element is taken
                            // with getString as a plain image url.
                            JSONArray promotedSkuImageArray = contentObject.getJSONArray("promotedSkuImage");
                            if (promotedSkuImageArray != null) {
                                if (voucherContent.mPromotedSkuDisplayImage == null) {
                                    voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                                }
                                for (int num = 0; num < promotedSkuImageArray.length(); num++) {
                                    voucherContent.mPromotedSkuDisplayImage.add(promotedSkuImageArray.getString(num));
                                }
                            }

                            // Null SKU objects are skipped; each kept SKU holds only its image url
                            // and product id.
                            IndiaJSONArray promotedSkusArray = contentObject.getJSONArray("promotedSkus");
                            if (promotedSkusArray != null) {
                                List<PromotedSku> promotedSkuList = new ArrayList<>();
                                for (int j = 0; j < promotedSkusArray.length(); j++) {
                                    IndiaJSONObject promotedSkuObject = promotedSkusArray.getJSONObject(j);
                                    if (promotedSkuObject != null) {
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(promotedSkuObject.getString("imageUrl"));
                                        promotedSku.setProductId(promotedSkuObject.getString("product_id"));
                                        promotedSkuList.add(promotedSku);
                                    }
                                }
                                voucherContent.setPromotedSkus(promotedSkuList);
                            }

                            // This check comes after the SKUs are parsed, so an entry rejected
                            // here discards SKU data already built for it.
                            IndiaJSONObject voucherObject = contentObject.getJSONObject("voucher");
                            if (voucherObject != null) {
                                StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
                                if (!TextUtils.isEmpty(voucherObject.getString("voucherPrefix"))
                                        && !TextUtils.isEmpty(voucherObject.getString("voucherDisplayValue"))) {
                                    storeVoucherDetail.setVoucherPrefix(voucherObject.getString("voucherPrefix"));
                                    storeVoucherDetail.setVoucherDisplayValue(voucherObject.getString("voucherDisplayValue"));
                                    storeVoucherDetail.setVoucherDesc(voucherObject.getString("voucherDesc"));
                                    storeVoucherDetail.setVoucherValidDateFormatted(voucherObject.getString("voucherValidDateFormatted"));
                                    storeVoucherDetail.setVoucherTnc(voucherObject.getString("voucherTnc"));
                                    storeVoucherDetail.setVoucherTncTerms(voucherObject.getString("voucherTncTerms"));
                                    storeVoucherDetail.setVoucherTncTermsUrl(voucherObject.getString("voucherTncTermsUrl"));
                                    storeVoucherDetail.setVoucherStatus(voucherObject.getString("voucherStatus"));
                                    voucherContent.setStoreVoucherDetail(storeVoucherDetail);
                                } else {
                                    // Skips this voucher entry without adding it, although the
                                    // store and SKU parts were valid.
                                    continue;
                                }
                            }

                            // Reached when the store and voucher objects were null or passed their
                            // checks; a null store or voucher object does not reject the entry.
                            storeVouchers.mVoucherContents.add(voucherContent);
                        }

                        // The banner is read only after the voucher loop, so a throw while reading
                        // it still returns null for the whole section.
                        if (storeVouchers.mVoucherContents != null) {
                            storeVouchers.mStoreVoucherBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
                            return storeVouchers;
                        }
                    }
                } catch (JSONException e) {
                    // The exception is only printed, and the method falls through to return null.
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    /**
     * Returns true as soon as the worker thread starts, before any parsing; the outcome arrives
     * later through the callback, and false is returned only when the Finder or thread setup
     * throws.
     */
    @Override
    public boolean parseAll(Bundle extra) {
        try {
            Finder f = new Finder(extra, "get-deals-landing", true);
            // A fresh thread per call, and since mLock is shared, several calls on one instance
            // can each deliver their own result in turn.
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) {
            // nothing to propagate
            return false;
        }
    }

    /**
     * Uses the same full request and parse as parseAll.
     */
    @Override
    public boolean parseLast(Bundle extra) {
        return parseAll(extra);
    }

    /**
     * May be set after parseAll, since each posted runnable reads the field when it runs; setting
     * null stops delivery of results still pending.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

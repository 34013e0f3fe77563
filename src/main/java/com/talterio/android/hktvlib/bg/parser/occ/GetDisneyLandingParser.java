/*
 * Fetches the landing-page JSON on a background thread, turns it into one DisneyLanding object,
 * and reports the result back through a Callback. parseAll (or parseLast) starts a worker thread
 * running Parser. Parser reads the response through a Finder, fills a fresh DisneyLanding section
 * by section under a lock shared by the outer instance, and posts onSuccess or onFailure to the
 * Handler created when the parser was constructed. Required sections throw and end the whole
 * parse, while optional ones are checked with has() first. A non-empty "errors" array turns an
 * otherwise complete parse into a failure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.AdvancePromotionDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyLanding;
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

public class GetDisneyLandingParser extends HKTVParser {
    /**
     * Read only inside the posted runnables, so the value that counts is the one set when the
     * result is delivered, not when parsing started.
     */
    private Callback mCallback;
    /**
     * Shared by every Parser this instance starts, so two overlapping requests build their
     * DisneyLanding objects one at a time.
     */
    private Object mLock = new Object();
    /**
     * Every callback is posted through this handler, so onSuccess and onFailure run on the thread
     * that built this parser rather than the worker thread.
     */
    private Handler mInternalHandler;

    {
        // The no-argument Handler binds to the Looper of the constructing thread, so the parser
        // has to be created on a thread that has a Looper, normally the main thread.
        mInternalHandler = new Handler();
    }

    /**
     * Only starts the work and returns at once, so true means the thread was started, not that
     * parsing succeeded. The real outcome arrives later through the Callback. False is returned
     * only when building the Finder or starting the thread throws.
     */
    @Override
    public boolean parseAll(Bundle argument) {
        try {
            // Built on the caller's thread, so a failure constructing the Finder is reported by
            // the false return value and never reaches the callback.
            Finder finder = new Finder(argument, "get-disney-landing", true);

            Thread parserThread = new Thread(new Parser(finder));
            parserThread.start();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Behaves exactly like parseAll: each call starts a new fetch and parse.
     */
    @Override
    public boolean parseLast(Bundle argument) {
        return parseAll(argument);
    }

    public void setCallback(Callback c) {
        mCallback = c;
    }

    /**
     * Exactly one of the two methods is called per request, and only when a callback is set at
     * delivery time.
     */
    public interface Callback {
        void onSuccess(DisneyLanding disneyLanding);

        void onFailure(Exception e);
    }

    /**
     * One instance serves a single request. It keeps the Finder that supplies the response, and
     * stores the built landing or the failure in fields so the runnables posted to the handler can
     * read them.
     */
    private class Parser implements Runnable {
        private Finder mFinder;
        private DisneyLanding mDisneyLanding;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }


        /**
         * Binds the whole box to AdvancePromotionDto with Gson and converts it. Any exception,
         * including a null JSON object, yields null, so a broken promotion box leaves
         * mAdvancePromotion empty without failing the landing.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject advancePromotionBoxJson) {
            try {
                AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
                advancePromotionDto = GsonUtils.get().fromJson(advancePromotionBoxJson.toString(), AdvancePromotionDto.class);
                return advancePromotionDto.toAdvancePromotion();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the worker thread. Fetch and parse share one try block, so any exception from
         * either step, including the IllegalStateException raised by parseErrors, goes to
         * onFailure, and onSuccess is never posted for that request.
         */
        @Override
        public void run() {
            // Set before the try so the catch block can still pass a string to the maintenance
            // check when getResponse itself throws.
            String jsonSource = "";

            try {
                jsonSource = mFinder.getResponse();
                parseJSON(jsonSource);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mDisneyLanding);
                        }
                    }
                });
            } catch (Exception e) {

                // The raw response text is checked rather than the exception. A body recognised as
                // a Hybris maintenance reply is reported as HybrisMaintenanceException carrying
                // the message from OCCExceptionHandler.onHybrisError, and every other failure
                // passes through unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(jsonSource)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(jsonSource));
                } else {
                    mException = e;
                }

                // The exception goes into a field first so the anonymous runnable can read it
                // after it runs on the handler's thread.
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
         * Builds the landing in a fixed order. The calls without a has() guard treat their
         * sections as required, and an exception from any of them abandons the landing. The four
         * guarded sections (dailyStore, mechanicsBanner, O2OBanner, imageSliderBSection) keep
         * their default values when the key is absent. The error array is read last, so a response
         * that parses fully but lists an error still fails.
         */
        private void parseJSON(String jsonSource) throws JSONException {
            IndiaJSONObject response;
            response = new IndiaJSONObject(jsonSource);

            // The lock covers only building the object. The JSON text has already been parsed
            // above, outside the lock.
            synchronized (mLock) {
                // Each call replaces the field with a new object, so nothing from an earlier parse
                // is carried over.
                mDisneyLanding = new DisneyLanding();

                mDisneyLanding.imageSliders = parseImageSliders(response.getJSONArray("imageSlider"));
                mDisneyLanding.famousBrands = parseFamousBrands(response.getJSONArray("famousBrand"));
                mDisneyLanding.recommendBrands = parseRecommendBrands(response.getJSONArray("recommendBrands"));
                mDisneyLanding.hotCategories = parseHotCategories(response.getJSONArray("hotCategories"));
                mDisneyLanding.bestDeals = parseBestDeals(response.getJSONObject("bestDeals"));
                mDisneyLanding.promotedTop10 = parseThankfulTopTen(response.getJSONObject("promotedTop10"));
                mDisneyLanding.allPromotions = parseAllPromotions(response.getJSONArray("allPromotion"));
                mDisneyLanding.merchanicsReviews = parseMechanicReview(response.getJSONArray("mechanicsReview"));

                if (response.has("dailyStore")) {
                    mDisneyLanding.storesOfTheDay = parseDailyStore(response.getJSONObject("dailyStore"));
                }

                if (response.has("mechanicsBanner")) {
                    final String MB_CONSTANT = "mechanicsBanner";
                    // The same banner parser handles both the mechanics banner and the O2O banner,
                    // because both wrap the same nested structure.
                    mDisneyLanding.mLandingMechanicBanner = parseMechanicBanner(response.getJSONObject(MB_CONSTANT));
                }
                if (response.has("O2OBanner")) {
                    final String MB_CONSTANT = "O2OBanner";
                    mDisneyLanding.mO2OBanner = parseMechanicBanner(response.getJSONObject(MB_CONSTANT));
                }
                mDisneyLanding.topProductsQuery = response.getString("topProductsQuery");
                if (response.has("imageSliderBSection")) {
                    mDisneyLanding.imageBSliders = parseBImageSliders(response.getJSONArray("imageSliderBSection"));
                }
                // The next three parsers catch their own errors and return null, so a bad
                // premium-store, voucher or advance-promotion section empties only that field and
                // does not fail the whole landing.
                mDisneyLanding.premiumStores = parsePremiumStores(response.getJSONObject("premiumStores"));
                mDisneyLanding.mStoreVouchers = parseStoreVoucher(response.getJSONObject("promotedStoresVoucher"));
                mDisneyLanding.mAdvancePromotion = parseAdvancePromotion(response.getJSONObject("advancePromotionBox"));
                mDisneyLanding.messageBanner = parseMessageBanner(response.getJSONArray("messageBannerSlider"));

                // Errors are checked after every section is filled. An error entry therefore
                // discards the whole result instead of giving a partly filled landing.
                IndiaJSONArray erroArray = response.getJSONArray("errors");
                parseErrors(erroArray);
            }
        }

        /**
         * Throws IllegalStateException carrying the "message" of the first non-null entry, which
         * run reports through onFailure. Any other exception while reading an entry is swallowed
         * and the loop goes on to the next one. A null array or an array with no usable entries
         * lets parsing succeed.
         */
        private void parseErrors(IndiaJSONArray erroArray) {
            if (erroArray != null) {
                final int length = erroArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        IndiaJSONObject errorObj = erroArray.getJSONObject(i);
                        if (errorObj != null) {
                            throw new IllegalStateException(errorObj.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        // Rethrown on purpose, so the catch below, which swallows other
                        // exceptions, cannot hide the server error.
                        throw e;
                    } catch (Exception e) {
                        // Nothing to do.
                    }
                }
            }
        }

        /**
         * Each entry must carry an "image" object. Its url and altText are combined with the
         * entry's name, description, promotion code, link and mabsRefId. Entries keep the order of
         * the JSON array.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray imageSlider) throws JSONException {
            List<FeaturePromotion> promotions = new ArrayList();
            for (int i = 0; i < imageSlider.length(); i++) {

                IndiaJSONObject section = imageSlider.getJSONObject(i);

                FeaturePromotion imageComponent = new FeaturePromotion();

                IndiaJSONObject image = section.getJSONObject("image");

                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.name = section.getString("name");
                imageComponent.description = section.getString("description");
                imageComponent.featuredPromotionCode = section.getString("featuredPromotionCode");
                imageComponent.clickThroughUrl = section.getString("clickThroughUrl");
                imageComponent.mabsRefId = section.getString("mabsRefId");
                promotions.add(imageComponent);

            }

            return promotions;
        }

        /**
         * Maps each brand entry to an ImageComponent, taking url and altText from the nested
         * "image" and the link and mabsRefId from the entry itself.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray famousBrand) throws JSONException {
            List<ImageComponent> components = new ArrayList();
            for (int i = 0; i < famousBrand.length(); i++) {

                IndiaJSONObject section = famousBrand.getJSONObject(i);

                IndiaJSONObject image = section.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = section.getString("clickThroughUrl");
                imageComponent.mMabsRefId = section.getString("mabsRefId");
                components.add(imageComponent);
            }
            return components;
        }

        /**
         * Same mapping as parseFamousBrands, applied to the recommended brands array.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray famousBrand) throws JSONException {
            List<ImageComponent> components = new ArrayList();
            for (int i = 0; i < famousBrand.length(); i++) {

                IndiaJSONObject section = famousBrand.getJSONObject(i);

                IndiaJSONObject image = section.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = section.getString("clickThroughUrl");
                imageComponent.mMabsRefId = section.getString("mabsRefId");
                components.add(imageComponent);
            }
            return components;
        }

        /**
         * JSON keys map to differently named fields: imageUrl to url and categoryCode to code. The
         * "total" count is read as an int.
         */
        private List<DisneyLanding.HotCategory> parseHotCategories(IndiaJSONArray hotCategories) {
            List<DisneyLanding.HotCategory> components = new ArrayList<>();
            for (int i = 0; i < hotCategories.length(); i++) {

                IndiaJSONObject category = hotCategories.getJSONObject(i);

                DisneyLanding.HotCategory hotCategory = new DisneyLanding.HotCategory();
                hotCategory.url = category.getString("imageUrl");
                hotCategory.title = category.getString("title");
                hotCategory.code = category.getString("categoryCode");
                hotCategory.total = category.getInt("total");
                components.add(hotCategory);

            }

            return components;
        }

        /**
         * Returns null when either the object or its "image" is missing. Because of this null-safe
         * shape it is also used for the banner images of the store-voucher and premium-store
         * sections.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject bestDeals) throws JSONException {
            if (bestDeals != null) {

                IndiaJSONObject image = bestDeals.getJSONObject("image");
                if (image != null) {
                    ImageComponent imageComponent = new ImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = bestDeals.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = bestDeals.getString("mabsRefId");
                    return imageComponent;
                }
            }
            return null;
        }

        /**
         * Like parseBestDeals, returns null when the object or its image is missing. It also
         * copies the section and button colours and the hideButton flag into the
         * ThankfulTopTenImageComponent.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject promotedTop10) throws JSONException {
            if (promotedTop10 != null) {

                IndiaJSONObject image = promotedTop10.getJSONObject("image");
                if (image != null) {
                    ThankfulTopTenImageComponent thankfullTopTenComponent = new ThankfulTopTenImageComponent();
                    thankfullTopTenComponent.url = image.getString("url");
                    thankfullTopTenComponent.altText = image.getString("altText");
                    thankfullTopTenComponent.clickThroughUrl = promotedTop10.getString("clickThroughUrl");

                    thankfullTopTenComponent.bgColor = promotedTop10.getString("bgColor");
                    thankfullTopTenComponent.fgColor = promotedTop10.getString("fgColor");
                    thankfullTopTenComponent.mMoreButtonFontColor = promotedTop10.getString("btnFontColor");
                    thankfullTopTenComponent.mMoreButtonBackgroundColor = promotedTop10.getString("btnBgColor");
                    thankfullTopTenComponent.hideButton = promotedTop10.getBoolean("hideButton");
                    return thankfullTopTenComponent;
                }

            }
            return null;
        }

        /**
         * Binds each entry to MessageBanner with Gson and skips entries that bind to null. Unlike
         * the other list parsers, any exception makes the whole result null rather than an empty
         * or partial list.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messsageBannerSlider) {
            try {
                List<MessageBanner> messageBanner = new ArrayList<>();
                for (int i = 0; i < messsageBannerSlider.length(); i++) {
                    JSONObject section = messsageBannerSlider.getJSONObject(i);
                    MessageBanner messageBannerdto = new MessageBanner();

                    messageBannerdto = GsonUtils.get().fromJson(section.toString(), MessageBanner.class);
                    if (section != null && messageBannerdto != null) {
                        messageBanner.add(messageBannerdto);
                    }
                }
                return messageBanner;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * Review entries carry no mabsRefId, so only the image and link are copied.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray merchanicsReviews) throws JSONException {
            List<ImageComponent> components = new ArrayList();
            for (int i = 0; i < merchanicsReviews.length(); i++) {

                IndiaJSONObject section = merchanicsReviews.getJSONObject(i);

                IndiaJSONObject image = section.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = section.getString("clickThroughUrl");
                components.add(imageComponent);
            }
            return components;
        }

        /**
         * Combines the section banner (foreground colour, image and link) with the list of
         * promoted daily stores built by parseStoreOfTheDay.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject dailyStoreJson) throws JSONException {

            IndiaJSONObject banner = dailyStoreJson.getJSONObject("banner");

            DailyStoreContent component = new DailyStoreContent();
            component.setFgColor(banner.getString("fgColor"));

            IndiaJSONObject bannerImage = banner.getJSONObject("image");

            component.url = bannerImage.getString("url");
            component.altText = bannerImage.getString("altText");
            component.clickThroughUrl = banner.getString("clickThroughUrl");
            component.promotionSlots = parseStoreOfTheDay(dailyStoreJson.getJSONArray("promotionSlot"));


            return component;
        }

        /**
         * Entries whose image is missing or has no "url" key are skipped rather than added with
         * empty fields. For example, three entries where the second image lacks "url" give a list
         * of two.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray bImageSliders) throws JSONException {
            List<ImageComponent> components = new ArrayList();
            for (int i = 0; i < bImageSliders.length(); i++) {

                IndiaJSONObject section = bImageSliders.getJSONObject(i);

                IndiaJSONObject image = section.getJSONObject("image");

                ImageComponent imageComponent = new ImageComponent();
                if (image == null) {
                    continue;
                }
                if (image != null && !image.has("url")) {
                    continue;
                }
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = section.getString("clickThroughUrl");
                imageComponent.mMabsRefId = section.getString("mabsRefId");
                components.add(imageComponent);
            }
            return components;
        }

        /**
         * Returns null when the object is missing, when "voucherContents" is missing, or when a
         * JSONException is thrown. Otherwise it returns the kept entries together with the banner
         * from "bannerImage". An entry is dropped when its store has an empty name or link, or its
         * voucher has an empty prefix or display value. An entry with no store or voucher object
         * is still kept without that part.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject jsonObject) {
            StoreVouchers storeVouchers = null;

            if (jsonObject != null) {
                try {
                    storeVouchers = new StoreVouchers();
                    storeVouchers.mVoucherContents = new ArrayList<>();

                    IndiaJSONArray jsonArray = jsonObject.getJSONArray("voucherContents");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VoucherContent voucherContent = new VoucherContent();

                            IndiaJSONObject vouchersJson = jsonArray.getJSONObject(i);

                            IndiaJSONObject vouchersStore = vouchersJson.getJSONObject("store");
                            if (vouchersStore != null) {
                                HKTVStoreObject storeObject = new HKTVStoreObject();
                                // This continue skips the entry before anything is added to the
                                // list, so the whole entry is dropped, not just its store.
                                if (TextUtils.isEmpty(vouchersStore.getString("storeName"))
                                        || TextUtils.isEmpty(vouchersStore.getString("storeClickThrough"))) {
                                    //if no store or no click through url then no vouchers can be displayed.

                                    continue;
                                }

                                storeObject.setStoreName(vouchersStore.getString("storeName"));
                                storeObject.setStoreCode(vouchersStore.getString("storeCode"));
                                storeObject.setStoreClickThrough(vouchersStore.getString("storeClickThrough"));
                                //getting store logos.
                                IndiaJSONObject storeLogosJson = vouchersStore.getJSONObject("storeLogos");
                                if (storeLogosJson != null) {
                                    HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                                    hktvStoreLogo.setLogoUrl(storeLogosJson.getString("logo_url"));
                                    hktvStoreLogo.setBannerUrl(storeLogosJson.getString("banner_url"));
                                    storeObject.setHKTVStoreLogo(hktvStoreLogo);
                                }

                                voucherContent.setStoreObject(storeObject);
                            }

                            // The promoted image list is a plain string array and is copied as it
                            // stands, in order.
                            JSONArray jsonSkuImageArray = vouchersJson.getJSONArray("promotedSkuImage");
                            if (jsonSkuImageArray != null) {
                                if (voucherContent.mPromotedSkuDisplayImage == null) {
                                    voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                                }
                                for (int j = 0; j < jsonSkuImageArray.length(); j++) {
                                    voucherContent.mPromotedSkuDisplayImage.add(jsonSkuImageArray.getString(j));
                                }
                            }

                            //getting promoted SKU.
                            IndiaJSONArray promotedSkuArray = vouchersJson.getJSONArray("promotedSkus");
                            if (promotedSkuArray != null) {
                                List<PromotedSku> promotedSkus = new ArrayList<>();
                                for (int j = 0; j < promotedSkuArray.length(); j++) {
                                    IndiaJSONObject promotedJson = promotedSkuArray.getJSONObject(j);
                                    if (promotedJson != null) {
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(promotedJson.getString("imageUrl"));
                                        promotedSku.setProductId(promotedJson.getString("product_id"));
                                        promotedSkus.add(promotedSku);
                                    }
                                }
                                voucherContent.setPromotedSkus(promotedSkus);
                            }

                            //getting storeVoucherDetail.

                            IndiaJSONObject storeVoucherDetailJson = vouchersJson.getJSONObject("voucher");
                            if (storeVoucherDetailJson != null) {
                                StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
                                // These checks run after the store and SKUs have already been
                                // read, but the continue still drops the whole entry. For example,
                                // of two entries, one with an empty voucherPrefix, only the other
                                // reaches mVoucherContents.
                                if (TextUtils.isEmpty(storeVoucherDetailJson.getString("voucherPrefix"))
                                        || TextUtils.isEmpty(storeVoucherDetailJson.getString("voucherDisplayValue"))) {
                                    //if no voucher prefix or no voucher value, no vouchers can be displayed.
                                    continue;
                                }

                                storeVoucherDetail.setVoucherPrefix(storeVoucherDetailJson.getString("voucherPrefix"));
                                storeVoucherDetail.setVoucherDisplayValue(storeVoucherDetailJson.getString("voucherDisplayValue"));
                                storeVoucherDetail.setVoucherDesc(storeVoucherDetailJson.getString("voucherDesc"));

                                storeVoucherDetail.setVoucherValidDateFormatted(storeVoucherDetailJson.getString("voucherValidDateFormatted"));
                                storeVoucherDetail.setVoucherTnc(storeVoucherDetailJson.getString("voucherTnc"));

                                storeVoucherDetail.setVoucherTncTerms(storeVoucherDetailJson.getString("voucherTncTerms"));
                                storeVoucherDetail.setVoucherTncTermsUrl(storeVoucherDetailJson.getString("voucherTncTermsUrl"));
                                storeVoucherDetail.setVoucherStatus(storeVoucherDetailJson.getString("voucherStatus"));

                                voucherContent.setStoreVoucherDetail(storeVoucherDetail);
                            }

                            storeVouchers.mVoucherContents.add(voucherContent);
                        }

                        if (storeVouchers.mVoucherContents != null) {
                            storeVouchers.mStoreVoucherBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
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
         * Keeps only entries that have a non-empty "imageSlider". An entry whose fields fail to
         * parse is skipped by the inner catch. When no entry survives, the method returns null and
         * the showMoreClickThrough and banner values are never read.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject ps) {
            try {
                if (ps != null) {
                    PremiumStores premiumStores = new PremiumStores();

                    IndiaJSONArray premiumStoreContentsArray = ps.getJSONArray("premiumStoreContents");

                    if (premiumStoreContentsArray != null) {
                        premiumStores.mPremiumStoresContents = new ArrayList<PremiumStoresContent>();


                        for (int i = 0; i < premiumStoreContentsArray.length(); i++) {
                            IndiaJSONObject premiumStoreContentsJson = premiumStoreContentsArray.getJSONObject(i);
                            if (premiumStoreContentsJson == null) {
                                continue;
                            }

                            // A missing or empty slider skips the store, because a premium store
                            // without sliding images is not shown.
                            IndiaJSONArray imageSliderJSONArray = premiumStoreContentsJson.getJSONArray("imageSlider");
                            if (imageSliderJSONArray == null) {
                                continue;
                            }

                            if (imageSliderJSONArray.length() <= 0) {
                                continue;
                            }

                            try {
                                PremiumStoresContent premiumStoresContent = new PremiumStoresContent();

                                // Reuses the top-level slider parser, so each slide needs an
                                // image, bgColor, link and mabsRefId, or the entry is dropped by
                                // the catch below.
                                premiumStoresContent.mImageSlider = parseImageSliders(imageSliderJSONArray); //parse image slider.

                                premiumStoresContent.mStoreName = premiumStoreContentsJson.getString("storeName");
                                premiumStoresContent.mStoreHeaderBtnText = premiumStoreContentsJson.getString("storeHeaderBtnText");
                                premiumStoresContent.mClickthroughUrl = premiumStoreContentsJson.getString("clickThrough");
                                premiumStoresContent.mStoreId = premiumStoreContentsJson.getString("storeId");

                                premiumStores.mPremiumStoresContents.add(premiumStoresContent);
                            } catch (Exception e) {
                                //do nothing.
                            }

                        }
                    }


                    if (premiumStores.mPremiumStoresContents != null && !premiumStores.mPremiumStoresContents.isEmpty()) {
                        premiumStores.mMoreClickthrough = ps.getString("showMoreClickThrough");
                        premiumStores.mPremiumStoreBanner = parseBestDeals(ps.getJSONObject("bannerImage"));
                        return premiumStores;
                    } else { //otherwise no premium store can be displayed.
                        return null;
                    }
                }
            } catch (JSONException e) {
                //Nothing to do if parsing error occurs.. return null
            }
            return null;
        }

        /**
         * A slot shows either one main image or several product images. Without a usable main url,
         * the non-empty product image urls are collected. If exactly one remains it becomes the
         * main image and the list is cleared. A slot with neither a url nor any image is left out.
         * For example, product images with urls A, empty and B give a two-image slot, and A with
         * an empty url gives a single-image slot using A.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray promotionSlot) throws JSONException {
            List<StoreContent.PromotionSlot> promotions = new ArrayList<>();

            if (promotionSlot == null) {
                return promotions;
            }

            DailyStoreContent.PromotionSlot component;

            //For each store which are about to be displayed for the daily store section
            for (int i = 0; i < promotionSlot.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and the next line
                // skips them instead of failing the section.
                JSONObject promotionJson = promotionSlot.optJSONObject(i);
                if (promotionJson == null) {
                    continue;
                }

                // The entry is read again from its text so the IndiaJSONObject accessors used
                // below can be called on it.
                IndiaJSONObject promotion = new IndiaJSONObject(promotionJson.toString());

                component = new DailyStoreContent.PromotionSlot();

                if (promotion.has("image") && promotion.optJSONObject("image") != null) {
                    IndiaJSONObject dailyImage = promotion.getJSONObject("image");
                    component.url = dailyImage.getString("url");
                    component.altText = dailyImage.getString("altText");
                }

                //if daily store fails to contain image and has productImages, then it should be handled differently
                if (StringUtils.isNullOrEmpty(component.url) && promotion.has("productImages") && promotion.optJSONArray("productImages") != null) {
                    IndiaJSONArray productImagesJson = promotion.getJSONArray("productImages");
                    component.images = new ArrayList<>(); //Create List pointer to add images into it.

                    for (int j = 0; j < productImagesJson.length(); j++) {
                        IndiaJSONObject productImageJson = productImagesJson.getJSONObject(j);
                        ImageComponent imageComponent = new ImageComponent();

                        imageComponent.url = productImageJson.getString("url");
                        imageComponent.altText = productImageJson.getString("altText");

                        if (!StringUtils.isNullOrEmpty(imageComponent.url)) {
                            component.images.add(imageComponent);
                        }
                    }

                    /* Daily store images array has only one object should be handled as normal store banner. */
                    if (component.images.size() == 1) {
                        component.url = component.images.get(0).url;
                        component.altText = component.images.get(0).altText;
                        component.images.clear();
                    }
                }


                // Computed before name, headline and link are read, but only used after them. A
                // slot with no image is still read in full, so a missing field there still throws.
                boolean noImageForDailySource = (component.images == null || component.images.isEmpty()) && StringUtils.isNullOrEmpty(component.url);

                component.name = promotion.getString("name");
                component.headline = promotion.getString("headline");
                component.clickThroughUrl = promotion.getString("clickThroughUrl");

                if (!noImageForDailySource) {
                    promotions.add(component); //add DailyStore object
                }
            }

            return promotions;
        }

        /**
         * Used for both the top landing slider and each premium store's slider. Every entry must
         * have an "image", and bgColor is copied per slide.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSlider) throws JSONException {

            List<LandingImageComponent> components = new ArrayList();
            for (int i = 0; i < imageSlider.length(); i++) {

                IndiaJSONObject section = imageSlider.getJSONObject(i);

                IndiaJSONObject image = section.getJSONObject("image");

                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.bgColor = section.getString("bgColor");
                imageComponent.clickThroughUrl = section.getString("clickThroughUrl");
                imageComponent.mMabsRefId = section.getString("mabsRefId");
                components.add(imageComponent);

            }

            return components;
        }

        /**
         * The nested key is read exactly as spelled, "landingCampaignBannner". Both buttons and
         * the image are required and each keeps only its own fields, with the buttons storing
         * nothing but a click-through url.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject mechanicBannerJSON) throws JSONException {
            IndiaJSONObject mechanicsBanner = mechanicBannerJSON.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner landingCampaignBanner = new LandingCampaignBanner();
            landingCampaignBanner.showBanner = mechanicsBanner.getBoolean("showBanner");
            landingCampaignBanner.showButton = mechanicsBanner.getBoolean("showButton");
            landingCampaignBanner.image = parseMechanicBannerImage(mechanicsBanner.getJSONObject("image"));
            landingCampaignBanner.upperButton = parserMechanicBannerButton(mechanicsBanner.getJSONObject("upperButton"));
            landingCampaignBanner.lowerButton = parserMechanicBannerButton(mechanicsBanner.getJSONObject("lowerButton"));
            landingCampaignBanner.mabsRefId = mechanicsBanner.getString("mabsRefId");
            return landingCampaignBanner;
        }

        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject buttonJson) {
            LandingCampaignBanner.BannerButton bannerButton = new LandingCampaignBanner.BannerButton();
            bannerButton.clickThroughUrl = buttonJson.getString("clickThroughUrl");
            return bannerButton;
        }

        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObject) {
            ImageComponent component = new ImageComponent();
            component.url = jsonObject.getString("url");
            component.altText = jsonObject.getString("altText");
            component.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return component;
        }
    }
}

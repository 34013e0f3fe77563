/*
 * Turns the supermarket landing JSON response into one SupermarketLanding object off the main
 * thread and reports it through a Callback. parseAll starts a Parser on a new thread. The Parser
 * reads the response text from its Finder, builds each landing section with its helper methods
 * while holding mLock, and then runs parseErrors, so an entry in the errors array fails the whole
 * parse. The outcome is posted through mInternalHandler to whichever Callback is set when the
 * posted Runnable runs. Some sections are read only when their key is present, and some helpers
 * swallow their own failures and leave that section null.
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
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStoresContent;
import com.talterio.android.hktvlib.bg.objects.occ.PromotedSku;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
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
 * <h1>To fetch landing page </h1>
 * <p>{@link GetSupermarketLandingParser} parses the supermarket landing response on a background thread.
 * To use it you should do setup callback method and handle the data and exception.</p>
 *
 * <ul>
 * <li>{@code parseAll} parses the response</li>
 * <li>{@code parseLast} does the same as {@code parseAll}</li>
 * </ul>
 */
public class GetSupermarketLandingParser extends HKTVParser {
    /**
     * Receives the result of a started Parser: onSuccess is posted after a complete parse, and
     * onFailure is posted if fetching or any parsing step throws.
     */
    public interface Callback {
        /**
         * Receives the built landing. Sections that were skipped, or whose helper swallowed an
         * error, stay null in it.
         */
        void onSuccess(SupermarketLanding obj);
        /**
         * Receives a HybrisMaintenanceException when the raw response is recognized as a
         * maintenance reply. Otherwise it receives the exception that was thrown, including the
         * IllegalStateException raised by parseErrors.
         */
        void onFailure(Exception e);
    }
    /**
     * Read inside the posted Runnables at delivery time, not when parsing starts. A callback set
     * after parseAll but before delivery still gets the result, and a null callback means the
     * result is dropped.
     */
    private Callback mCallback;
    /**
     * Held while a Parser builds its SupermarketLanding. Parsers started by repeated parseAll
     * calls on the same instance therefore build one at a time.
     */
    private Object mLock = new Object();
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this parser. That thread must have a looper, and every callback is delivered on
     * it.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Upper bound on the number of bulk-purchase hot categories kept. Entries past this count are
     * ignored.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    /**
     * Returns as soon as the worker thread starts, so true only means the request was launched;
     * the landing arrives later through the callback. False is returned when building the Finder
     * or starting the thread throws, and no callback follows in that case.
     */
    @Override
    public boolean parseAll(Bundle param) {
        try {
            // The Finder carries the request parameters and a fixed request name. It is the only
            // source of the response text that the Parser reads in run.
            Finder finder = new Finder(param, "get-supermarker-landing", true);
            new Thread(new Parser(finder)).start();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Behaves exactly like parseAll and starts a new worker thread with the same parameters.
     */
    @Override
    public boolean parseLast(Bundle param) {
        return parseAll(param);
    }

    /**
     * Runnable that runs on the worker thread: it fetches the response, builds mSupermarketLanding
     * and posts the outcome. Its fields are written on the worker thread and read by the posted
     * Runnables on the handler's thread.
     */
    private class Parser implements Runnable {
        private Finder mFinder;
        /**
         * Set in run's catch block just before the failure Runnable is posted; that Runnable reads
         * it on the handler's thread.
         */
        private Exception mException;
        /**
         * Replaced with a new object each time parseJSON runs, inside the mLock block.
         */
        private SupermarketLanding mSupermarketLanding;

        public Parser (Finder finder) {
            mFinder = finder;
        }

        /**
         * Maps each famous-brand entry to an ImageComponent. The url and altText come from the
         * entry's nested image object, and the click-through url and mabsRefId come from the entry
         * itself. An empty array gives an empty list.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray famousBrandArray) {
            List<ImageComponent> results = new ArrayList<>();

            for (int i = 0; i < famousBrandArray.length(); i++) {
                IndiaJSONObject famousBrand = famousBrandArray.getJSONObject(i);
                IndiaJSONObject image = famousBrand.getJSONObject("image");

                ImageComponent slider = new ImageComponent();
                slider.url = image.getString("url");
                slider.altText = image.getString("altText");
                slider.clickThroughUrl = famousBrand.getString("clickThroughUrl");
                slider.mMabsRefId = famousBrand.getString("mabsRefId");

                results.add(slider);
            }

            return results;
        }

        /**
         * To parse recommend brand images within the landing
         *
         * @param recommendBrandsArray The landing JSON array
         * @return A list of ImageComponent
         */
        private List<ImageComponent> parseRecommendBrands(final IndiaJSONArray recommendBrandsArray) {
            // Same mapping as parseFamousBrands, one ImageComponent per entry in array order.
            // Nothing is filtered, so an entry with an empty url is still kept.
            List<ImageComponent> results = new ArrayList<>();

            for (int i = 0; i < recommendBrandsArray.length(); i++) {
                IndiaJSONObject brandJSON = recommendBrandsArray.getJSONObject(i);
                IndiaJSONObject image = brandJSON.getJSONObject("image");

                ImageComponent slider = new ImageComponent();
                slider.url = image.getString("url");
                slider.altText = image.getString("altText");
                slider.clickThroughUrl = brandJSON.getString("clickThroughUrl");
                slider.mMabsRefId = brandJSON.getString("mabsRefId");

                results.add(slider);
            }

            return results;
        }

        /**
         * To parse the list categories
         *
         * @param listCategoriesArray the landing JSON array
         * @return A list of ListCategory
         */
        private List<SupermarketLanding.ListCategory> parseListCategories(final IndiaJSONArray listCategoriesArray) {
            // Builds one ListCategory per entry in array order. The count is kept as the raw
            // string from the response and is not converted to a number.
            List<SupermarketLanding.ListCategory> results = new ArrayList<>();

            for (int i = 0; i < listCategoriesArray.length(); i++) {
                IndiaJSONObject listCategoryJSON = listCategoriesArray.getJSONObject(i);

                SupermarketLanding.ListCategory listCategory = new SupermarketLanding.ListCategory();
                listCategory.code = listCategoryJSON.getString("categoryCode");
                listCategory.name = listCategoryJSON.getString("name");
                listCategory.count = listCategoryJSON.getString("count");

                results.add(listCategory);
            }
            return results;
        }

        /**
         * Builds the daily store's promotion slots. A slot uses its own image when present; if
         * that leaves no url, it falls back to productImages and keeps only those with a non-empty
         * url. Slots with neither a url nor any product image are dropped. A null array, or an
         * entry that is not an object, produces no slot rather than an error.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) throws JSONException {
            List<StoreContent.PromotionSlot> results = new ArrayList<>();
            if (jsonArray == null) {
                return results;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    // Each entry is re-parsed from its text into an IndiaJSONObject so that the
                    // same accessors as the rest of this parser can be used.
                    IndiaJSONObject j = new IndiaJSONObject(json.toString());
                    DailyStoreContent.PromotionSlot promotionSlot = new DailyStoreContent.PromotionSlot();

                    if (j.has("image") && j.optJSONObject("image") != null) {
                        IndiaJSONObject image = j.getJSONObject("image");
                        promotionSlot.url = image.getString("url");
                        promotionSlot.altText = image.getString("altText");
                    }

                    // Product images are read only when the slot image gave no url, so an explicit
                    // image always takes precedence. Example: with no image and three product
                    // images, one of which has an empty url, the slot ends with images of size 2
                    // and no url.
                    if (StringUtils.isNullOrEmpty(promotionSlot.url)
                            && j.has("productImages")
                            && j.optJSONArray("productImages") != null) {
                        IndiaJSONArray productImages = j.getJSONArray("productImages");
                        promotionSlot.images = new ArrayList<>();
                        for (int k = 0; k < productImages.length(); k++) {
                            IndiaJSONObject image = productImages.getJSONObject(k);
                            ImageComponent imageComponent = new ImageComponent();
                            imageComponent.url = image.getString("url");
                            imageComponent.altText = image.getString("altText");
                            if (!StringUtils.isNullOrEmpty(imageComponent.url)) {
                                promotionSlot.images.add(imageComponent);
                            }
                        }
                        if (promotionSlot.images.size() == 1) {
                            // a single product image becomes the slot's own image
                            promotionSlot.url = promotionSlot.images.get(0).url;
                            promotionSlot.altText = promotionSlot.images.get(0).altText;
                            // Emptying the list makes the slot display as a single image; the
                            // validity check below then accepts it through the url branch.
                            promotionSlot.images.clear();
                        }
                    }

                    // Make sure the promotionSlot have at least one url to show
                    boolean validate = false;
                    List<ImageComponent> list = promotionSlot.images;
                    // A slot is valid if it has at least one product image in the list or, failing
                    // that, a non-empty url. For example, a single product image that was moved
                    // into url passes through the url branch.
                    if (list != null && !list.isEmpty()) {
                        validate = true;
                    }
                    else if (!StringUtils.isNullOrEmpty(promotionSlot.url)) {
                        validate = true;
                    }

                    // These fields are filled whether or not the slot is valid; only the add below
                    // depends on validate.
                    promotionSlot.name = j.getString("name");
                    promotionSlot.headline = j.getString("headline");
                    promotionSlot.clickThroughUrl = j.getString("clickThroughUrl");

                    if (validate) {
                        results.add(promotionSlot);
                    }
                }
            }
            return results;
        }

        /**
         * Only the click-through url is read for a button; other button fields in the JSON are
         * ignored.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton (final IndiaJSONObject buttonJson) {
            LandingCampaignBanner.BannerButton bannerButton = new LandingCampaignBanner.BannerButton();

            bannerButton.clickThroughUrl = buttonJson.getString("clickThroughUrl");

            return bannerButton;
        }

        /**
         * Unlike most image helpers in this class, the click-through url is read from the image
         * object itself rather than from its parent.
         */
        private ImageComponent parseMechanicBannerImage (final IndiaJSONObject imageJson) {
            ImageComponent image= new ImageComponent();

            image.url = imageJson.getString("url");
            image.altText = imageJson.getString("altText");
            image.clickThroughUrl = imageJson.getString("clickThroughUrl");

            return image;
        }

        /**
         * To parse the mechanic banner
         *
         * @param mechanicBannerJson the landing JSON object
         * @return LandingCampaignBanner object that include image, Upperbutton and lower button
         */
        private LandingCampaignBanner parseMechanicBanner (final IndiaJSONObject mechanicBannerJson) {
            // Both mechanicsBanner and O2OBanner keep their data one level down under this key,
            // and the outer object contributes nothing else.
            IndiaJSONObject campaignBannerJson = mechanicBannerJson.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner mechanicBanner = new LandingCampaignBanner();

            mechanicBanner.showBanner = campaignBannerJson.getBoolean("showBanner");
            mechanicBanner.showButton = campaignBannerJson.getBoolean("showButton");
            mechanicBanner.image = parseMechanicBannerImage(campaignBannerJson.getJSONObject("image"));
            mechanicBanner.upperButton = parserMechanicBannerButton(campaignBannerJson.getJSONObject("upperButton"));
            mechanicBanner.lowerButton = parserMechanicBannerButton(campaignBannerJson.getJSONObject("lowerButton"));
            mechanicBanner.mabsRefId = campaignBannerJson.getString("mabsRefId");


            return mechanicBanner;
        }

        /**
         * Property of landing, api error message.
         * Throws an IllegalStateException with the first error message found.
         *
         * @param errorArray the landing JSON array
         */
        private void parseErrors(final IndiaJSONArray errorArray) {
            // Returns normally only when there is no array or no entry yields an error object; the
            // first entry that does becomes an IllegalStateException carrying its message. The
            // IllegalStateException is rethrown so it escapes the catch-all below, which otherwise
            // skips unreadable entries. Example: with errors [unreadable, {message:"x"}], the
            // first entry is skipped and the second throws "x".
            if (errorArray != null) {
                for (int i = 0, length = errorArray.length(); i < length; i++) {
                    try {
                        IndiaJSONObject error = errorArray.getJSONObject(i);
                        if (error != null) {
                            throw new IllegalStateException(error.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        throw e;
                    } catch (Exception e) {

                    }
                }
            }
        }

        /**
         * To parse the Hot Category
         *
         * @param bulkCategoriesArray  the Hot categories JSON array
         * @return A List of HotCategory (s).
         */
        private List<SupermarketLanding.HotCategory> parseHotCategories(
            final IndiaJSONArray bulkCategoriesArray) {
            List<SupermarketLanding.HotCategory> hotSales = new ArrayList<>();

            // The loop stops at whichever comes first, the end of the array or
            // MAX_CATEGORY_DISPLAY kept entries. For example, 40 categories yield the first 32,
            // and 10 categories yield all 10.
            for (int i = 0; i < bulkCategoriesArray.length() && hotSales.size() < MAX_CATEGORY_DISPLAY; i++) {
                IndiaJSONObject category = bulkCategoriesArray.getJSONObject(i);

                SupermarketLanding.HotCategory bulkCategory = new SupermarketLanding.HotCategory();
                bulkCategory.url = category.getString("imageUrl");
                bulkCategory.title = category.getString("title");
                bulkCategory.code = category.getString("categoryCode");
                // total is read as an int, unlike ListCategory.count, which stays a string.
                bulkCategory.total = category.getInt("total");

                hotSales.add(bulkCategory);
            }

            return hotSales;
        }

        /**
         * To parse an image component such as the best deal slot
         *
         *
         * @param bestDealsJson the landing JSON object
         * @return A {@code ImageComponent} object, or null if there is no image
         */
        private ImageComponent parseImageComponent(final IndiaJSONObject bestDealsJson) {
            // Returns null when the slot object or its image is null, so callers get null rather
            // than an empty component. Reused for best deals, the mechanics divider, and the
            // premium-store and store-voucher banners.
            if (bestDealsJson != null) {
                IndiaJSONObject image = bestDealsJson.getJSONObject("image");

                if (image != null) {
                    ImageComponent bestDeals = new ImageComponent();

                    bestDeals.url = image.getString("url");
                    bestDeals.altText = image.getString("altText");
                    bestDeals.clickThroughUrl = bestDealsJson.getString("clickThroughUrl");
                    bestDeals.mMabsRefId = bestDealsJson.getString("mabsRefId");

                    return bestDeals;
                }
            }

            return null;
        }

        /**
         * Builds one LandingImageComponent per entry, adding the background color string (kept
         * unparsed) to the usual image fields. Used for the top slider and for each premium
         * store's slider.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSlidersArray) {
            List<LandingImageComponent> results = new ArrayList<>();

            for (int i = 0; i < imageSlidersArray.length(); i++) {
                IndiaJSONObject imageSlider = imageSlidersArray.getJSONObject(i);
                IndiaJSONObject image = imageSlider.getJSONObject("image");

                LandingImageComponent slider = new LandingImageComponent();
                slider.url = image.getString("url");
                slider.altText = image.getString("altText");
                slider.bgColor = imageSlider.getString("bgColor");
                slider.clickThroughUrl = imageSlider.getString("clickThroughUrl");
                slider.mMabsRefId = imageSlider.getString("mabsRefId");

                results.add(slider);
            }

            return results;
        }

        /**
         * Unlike parseImageSliders, entries whose image is null or has no url key are skipped, so
         * the result can be shorter than the array.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray imageSliderBSectionArray) {
            List<ImageComponent> results = new ArrayList<>();

            for (int i = 0; i < imageSliderBSectionArray.length(); i++) {
                IndiaJSONObject bImageSliders = imageSliderBSectionArray.getJSONObject(i);
                IndiaJSONObject image = bImageSliders.getJSONObject("image");

                ImageComponent slider = new ImageComponent();
                // The component is created before this check but added only when the check passes,
                // so skipped entries leave no placeholders.
                if(image != null && image.has("url")){
                    slider.url = image.getString("url");
                    slider.altText = image.getString("altText");
                    slider.clickThroughUrl = bImageSliders.getString("clickThroughUrl");
                    slider.mMabsRefId = bImageSliders.getString("mabsRefId");
                    results.add(slider);
                }
            }
            return results;
        }


        /**
         * Same skip rule as parseBImageSliders, but each kept item carries a title instead of a
         * mabsRefId.
         */
        private List<ImageComponent> parseMechanicReview (IndiaJSONArray mechanicReviewArray) {
            List<ImageComponent> results = new ArrayList<>();

            for (int i = 0; i < mechanicReviewArray.length(); i++) {
                IndiaJSONObject mechanicReview = mechanicReviewArray.getJSONObject(i);
                IndiaJSONObject image = mechanicReview.getJSONObject("image");

                ImageComponent slider = new ImageComponent();
                if(image != null && image.has("url")){
                    slider.url = image.getString("url");
                    slider.altText = image.getString("altText");
                    slider.clickThroughUrl = mechanicReview.getString("clickThroughUrl");
                    slider.title = mechanicReview.getString("title");

                    results.add(slider);
                }
            }

            return results;
        }

        /**
         * Maps each entry to a FeaturePromotion with its name, description and featured promotion
         * code alongside the image fields. No entry is filtered out.
         */
        private List<FeaturePromotion> parseAllPromotions (IndiaJSONArray allPromotionArray) {
            List<FeaturePromotion> results = new ArrayList<>();

            for (int i = 0; i < allPromotionArray.length(); i++) {
                IndiaJSONObject allPromotion = allPromotionArray.getJSONObject(i);
                IndiaJSONObject image = allPromotion.getJSONObject("image");

                FeaturePromotion slider = new FeaturePromotion();
                slider.url = image.getString("url");
                slider.altText = image.getString("altText");
                slider.name = allPromotion.getString("name");
                slider.description = allPromotion.getString("description");
                slider.featuredPromotionCode = allPromotion.getString("featuredPromotionCode");
                slider.clickThroughUrl = allPromotion.getString("clickThroughUrl");
                slider.mabsRefId = allPromotion.getString("mabsRefId");

                results.add(slider);
            }

            return results;
        }

        /**
         * Returns null when the object or its image is null. The button colors come from
         * btnFontColor and btnBgColor, and hideButton is read as a boolean.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject promotedTop10Json) {
            if (promotedTop10Json != null) {
                IndiaJSONObject image = promotedTop10Json.getJSONObject("image");

                if (image != null) {
                    ThankfulTopTenImageComponent promotedTop10 = new ThankfulTopTenImageComponent();

                    promotedTop10.url = image.getString("url");
                    promotedTop10.altText = image.getString("altText");
                    promotedTop10.clickThroughUrl = promotedTop10Json.getString("clickThroughUrl");
                    promotedTop10.bgColor = promotedTop10Json.getString("bgColor");
                    promotedTop10.fgColor = promotedTop10Json.getString("fgColor");
                    promotedTop10.mMoreButtonFontColor = promotedTop10Json.getString("btnFontColor");
                    promotedTop10.mMoreButtonBackgroundColor = promotedTop10Json.getString("btnBgColor");
                    promotedTop10.hideButton = promotedTop10Json.getBoolean("hideButton");

                    return promotedTop10;
                }
            }

            return null;
        }

        /**
         * Returns a PremiumStores only when at least one store content was built. Otherwise it
         * returns null and the section is absent from the landing; this includes any exception
         * thrown while reading the outer object.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject premiumStoreJson) {
            if (premiumStoreJson != null) {
                try {
                    PremiumStores premiumStores = new PremiumStores();
                    IndiaJSONArray premiumStoreContentsArray;

                    // Get Premium Stores Contents
                    premiumStoreContentsArray = premiumStoreJson.getJSONArray("premiumStoreContents");
                    if (premiumStoreContentsArray != null) {
                        premiumStores.mPremiumStoresContents = new ArrayList<>();
                        for (int i = 0; i < premiumStoreContentsArray.length(); i++) {
                            IndiaJSONObject premiumStoreContentsJSON = premiumStoreContentsArray.getJSONObject(i);
                            IndiaJSONArray imageSliders;
                            if (premiumStoreContentsJSON != null) {
                                imageSliders = premiumStoreContentsJSON.getJSONArray("imageSlider");
                                // A store with a missing or empty image slider is skipped entirely
                                // rather than kept with an empty slider.
                                if (imageSliders != null && imageSliders.length() > 0) {
                                    // Per-store failures are swallowed, so one malformed store
                                    // drops only itself. A partly filled content is never added,
                                    // because the add is the last step.
                                    try {
                                        PremiumStoresContent premiumStoresContent = new PremiumStoresContent();

                                        // Get ImageSlider
                                        premiumStoresContent.mImageSlider = parseImageSliders(imageSliders);

                                        // Get StoreName
                                        premiumStoresContent.mStoreName = premiumStoreContentsJSON.getString("storeName");

                                        // Get StoreHeaderBtnText
                                        premiumStoresContent.mStoreHeaderBtnText = premiumStoreContentsJSON.getString("storeHeaderBtnText");

                                        // Get storeClickthrough
                                        premiumStoresContent.mClickthroughUrl = premiumStoreContentsJSON.getString("clickThrough");

                                        // Get StoreId
                                        premiumStoresContent.mStoreId = premiumStoreContentsJSON.getString("storeId");

                                        premiumStores.mPremiumStoresContents.add(premiumStoresContent);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                        if (premiumStores.mPremiumStoresContents != null
                            && !premiumStores.mPremiumStoresContents.isEmpty()) {
                            // The show-more link and banner are read only when there is at least
                            // one store. An exception from either is caught by the outer handler
                            // and makes the whole result null.
                            premiumStores.mMoreClickthrough = premiumStoreJson.getString("showMoreClickThrough");

                            premiumStores.mPremiumStoreBanner = parseImageComponent(premiumStoreJson.getJSONObject("bannerImage"));

                            return premiumStores;
                        }
                    }
                }
                catch (Exception jsonException) {
                }
            }

            return null;
        }

        /**
         * To parse the store voucher banner
         *
         * @param storeVoucherjson the landing JSON object
         * @return StoreVouchers object that include the voucher contents and the banner image
         */
        private StoreVouchers parseStoreVoucher (IndiaJSONObject storeVoucherjson){
            // Builds one VoucherContent per entry. Entries whose store name or store click-through
            // is empty are skipped, as are entries whose voucher prefix or display value is empty.
            // Only JSONException is caught here, and it leads to a null result.
            if(storeVoucherjson != null){
                try {
                    StoreVouchers storeVouchers = new StoreVouchers();
                    storeVouchers.mVoucherContents = new ArrayList<>();

                    // The contents list is created before the array is read, but the return sits
                    // inside the array check, so a null voucherContents array still gives a null
                    // result.
                    IndiaJSONArray voucherContentArray = storeVoucherjson.getJSONArray("voucherContents");

                    if(voucherContentArray != null){
                        for(int i = 0 ; i < voucherContentArray.length() ; i++ ){
                            VoucherContent voucherContent = new VoucherContent();
                            IndiaJSONObject voucherJson = voucherContentArray.getJSONObject(i);

                            IndiaJSONObject storeJson = voucherJson.getJSONObject("store");
                            if(storeJson != null){
                                HKTVStoreObject storeObject = new HKTVStoreObject();
                                // continue discards the VoucherContent built so far, so an entry
                                // without a usable store name and click-through never reaches the
                                // list. An entry whose store object is null does not reach this
                                // check.
                                if (TextUtils.isEmpty(storeJson.getString("storeName"))
                                        || TextUtils.isEmpty(storeJson.getString("storeClickThrough"))) {
                                    continue;
                                }
                                storeObject.setStoreName(storeJson.getString("storeName"));
                                storeObject.setStoreCode(storeJson.getString("storeCode"));
                                storeObject.setStoreClickThrough(storeJson.getString("storeClickThrough"));
                                IndiaJSONObject storeLogoJson = storeJson.getJSONObject("storeLogos");
                                if (storeLogoJson != null) {
                                    HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                                    hktvStoreLogo.setLogoUrl(storeLogoJson.getString("logo_url"));
                                    hktvStoreLogo.setBannerUrl(storeLogoJson.getString("banner_url"));
                                    storeObject.setHKTVStoreLogo(hktvStoreLogo);
                                }
                                voucherContent.setStoreObject(storeObject);
                            }


                            // Each element is taken as a plain url string, and the list is created
                            // on first use.
                            JSONArray promotedSkuImageJson = voucherJson.getJSONArray("promotedSkuImage");
                            if(promotedSkuImageJson != null){
                                if(voucherContent.mPromotedSkuDisplayImage == null){
                                    voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                                }
                                for(int k = 0 ; k < promotedSkuImageJson.length() ; k++){
                                    voucherContent.mPromotedSkuDisplayImage.add(promotedSkuImageJson.getString(k));
                                }
                            }

                            // Every non-null sku object becomes a PromotedSku holding only its
                            // image url and product id. The list is set even when it ends up
                            // empty.
                            IndiaJSONArray promotedSkuJson = voucherJson.getJSONArray("promotedSkus");
                            if(promotedSkuJson != null){
                                List<PromotedSku> promotedSkuList = new ArrayList<>();
                                for(int k = 0 ; k < promotedSkuJson.length() ; k ++){
                                    IndiaJSONObject skuJson = promotedSkuJson.getJSONObject(k);
                                    if(skuJson != null){
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(skuJson.getString("imageUrl"));
                                        promotedSku.setProductId(skuJson.getString("product_id"));
                                        promotedSkuList.add(promotedSku);
                                    }

                                }
                                voucherContent.setPromotedSkus(promotedSkuList);
                            }

                            IndiaJSONObject voucherObjectJson = voucherJson.getJSONObject("voucher");
                            if(voucherObjectJson != null){
                                StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
                                // A voucher without a prefix or display value drops the whole
                                // entry, even though its store and promoted skus were already
                                // parsed.
                                if (TextUtils.isEmpty(voucherObjectJson.getString("voucherPrefix"))
                                        || TextUtils.isEmpty(voucherObjectJson.getString("voucherDisplayValue"))) {
                                    continue;
                                }
                                storeVoucherDetail.setVoucherPrefix(voucherObjectJson.getString("voucherPrefix"));
                                storeVoucherDetail.setVoucherDisplayValue(voucherObjectJson.getString("voucherDisplayValue"));
                                storeVoucherDetail.setVoucherDesc(voucherObjectJson.getString("voucherDesc"));
                                storeVoucherDetail.setVoucherValidDateFormatted(voucherObjectJson.getString("voucherValidDateFormatted"));
                                storeVoucherDetail.setVoucherTnc(voucherObjectJson.getString("voucherTnc"));
                                storeVoucherDetail.setVoucherTncTerms(voucherObjectJson.getString("voucherTncTerms"));
                                storeVoucherDetail.setVoucherTncTermsUrl(voucherObjectJson.getString("voucherTncTermsUrl"));
                                storeVoucherDetail.setVoucherStatus(voucherObjectJson.getString("voucherStatus"));
                                voucherContent.setStoreVoucherDetail(storeVoucherDetail);
                            }

                            // Reached only by entries that passed both skip checks. Entries whose
                            // store or voucher object is null are still added, without that part.
                            storeVouchers.mVoucherContents.add(voucherContent);
                        }
                        if(storeVouchers.mVoucherContents != null){
                            // The banner is read after the loop through parseImageComponent and
                            // may be null, leaving the vouchers without a banner.
                            storeVouchers.mStoreVoucherBanner = parseImageComponent(storeVoucherjson.getJSONObject("bannerImage"));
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
         * To parse the blog content within the landing
         *
         * @param blogJson the landing JSON object
         * @return BlogContent object that include the view all link and the articles
         */
        private BlogContent parseBlogContent (IndiaJSONObject blogJson) {
            // Called only when the blogContent key exists. Each article's nested image object
            // supplies the alt text and url written into article.image.
            BlogContent blogContent = new BlogContent();

            blogContent.viewAllClickThroughUrl = blogJson.getString("viewAllClickThroughUrl");
            // The articles list is created before the array is checked, so a null or empty array
            // gives an empty list rather than null.
            blogContent.articles = new ArrayList<>();
            IndiaJSONArray articleJsonArray = blogJson.getJSONArray("articles");

            if(articleJsonArray != null && articleJsonArray.length() > 0){
                for(int i = 0 ; i < articleJsonArray.length() ; i++){
                    IndiaJSONObject articleJson = articleJsonArray.getJSONObject(i);
                    IndiaJSONObject image = articleJson.getJSONObject("image");
                    BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                    article.image.altText = image.getString("altText");
                    article.image.url = image.getString("url");
                    article.clickThroughUrl = articleJson.getString("clickThroughUrl");
                    article.name = articleJson.getString("name");
                    article.external = articleJson.getBoolean("external");
                    article.mabsRefId = articleJson.getString("mabsRefId");
                    blogContent.articles.add(article);
                }
            }

            return blogContent;
        }

        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBannerSliderJson) {

            try {
                // a failed parse only leaves the message banners out
                List<MessageBanner> list = new ArrayList<>();
                for (int i = 0; i < messageBannerSliderJson.length(); i++) {
                    IndiaJSONObject json = messageBannerSliderJson.getJSONObject(i);
                    // Gson maps each entry directly from its JSON text onto MessageBanner, so the
                    // fields follow MessageBanner's own field names. Null results are skipped.
                    MessageBanner messageBanner = GsonUtils.get().fromJson(json.toString(), MessageBanner.class);
                    if (messageBanner != null) {
                        list.add(messageBanner);
                    }
                }
                return list;
            } catch (Exception e) {

                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
            }

            // Reached only after an exception, so a failure gives null rather than a partial list.
            return null;
        }

        /**
         * Deserializes the box with Gson into a DTO and converts it with toAdvancePromotion. Any
         * failure, including a null argument, gives null.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject json) {
            try {
                AdvancePromotionDto dto = new AdvancePromotionDto();
                return GsonUtils.get().fromJson(json.toString(), AdvancePromotionDto.class).toAdvancePromotion();
            } catch (Exception e) {

                return null;
            }
        }

        /**
         * Reads the banner part of the daily store (colors, image and click-through url) and then
         * its promotion slots. A JSONException from the slot parsing propagates and fails the
         * whole landing.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject storeDailyJson) throws JSONException {
            IndiaJSONObject dailyStoreBannerJson = storeDailyJson.getJSONObject("banner");
            DailyStoreContent dailyStoreContent = new DailyStoreContent();

            dailyStoreContent.setFgColor(dailyStoreBannerJson.getString("fgColor"));

            IndiaJSONObject image = dailyStoreBannerJson.getJSONObject("image");
            dailyStoreContent.url = image.getString("url");
            dailyStoreContent.altText = image.getString("altText");
            dailyStoreContent.clickThroughUrl = dailyStoreBannerJson.getString("clickThroughUrl");

            // Passed to parseStoreOfTheDay as a JSONArray; that method returns an empty list for a
            // null array.
            IndiaJSONArray promotionSlotsJson = storeDailyJson.getJSONArray("promotionSlot");

            dailyStoreContent.promotionSlots = parseStoreOfTheDay(promotionSlotsJson);

            dailyStoreContent.setBgColor(dailyStoreBannerJson.getString("bgColor"));

            return dailyStoreContent;
        }

        /**
         * Adds a leading '#' when it is missing, then lets Color.parseColor convert the string.
         * For example, "FF0000" becomes "#FF0000" and parses to opaque red, 0xFFFF0000. A null
         * string or an unparseable value leaves the result 0, which is fully transparent.
         */
        private int parseMechanicReviewColor(String colorString) {
            int bgColor = 0;
            try {
                if (colorString != null) {
                    if (colorString.startsWith("#") == false) {
                        colorString = "#" + colorString;
                    }

                    bgColor = Color.parseColor(colorString);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }

            return bgColor;
        }

        /**
         * Builds the landing section by section from the root object. Sections guarded by has are
         * optional and stay null when absent; the rest are always read. Top categories are
         * deserialized separately by Gson from the whole response text. parseErrors runs last, so
         * an error entry turns an otherwise complete landing into a failure.
         */
        private void parseJSON (String jsonString) throws JSONException {
            IndiaJSONObject rootJson = new IndiaJSONObject(jsonString);

            synchronized (mLock) {

                // The object is created and filled inside the lock, so concurrent Parsers of this
                // instance build one at a time.
                mSupermarketLanding = new SupermarketLanding();

                mSupermarketLanding.imageSliders =
                    parseImageSliders(rootJson.getJSONArray("imageSlider"));
                mSupermarketLanding.famousBrands =
                    parseFamousBrands(rootJson.getJSONArray("famousBrand"));
                mSupermarketLanding.recommendBrands =
                    parseRecommendBrands(rootJson.getJSONArray("recommendBrands"));
                mSupermarketLanding.listCategories =
                    parseListCategories(rootJson.getJSONArray("listCategories"));
                mSupermarketLanding.bulkCategories =
                    parseHotCategories(rootJson.getJSONArray("bulkPurchaseCategories"));
                mSupermarketLanding.allPromotions =
                    parseAllPromotions(rootJson.getJSONArray("allPromotion"));
                // Stored as the raw query string.
                mSupermarketLanding.topProductsQuery = rootJson.getString("topProductsQuery");

                if(rootJson.has("imageSliderBSection")){
                    mSupermarketLanding.imageBSliders =
                            parseBImageSliders(rootJson.getJSONArray("imageSliderBSection"));

                }

                // Best deals, the top ten, premium stores, store vouchers, the advance promotion,
                // message banners, personalized cards and the mechanics divider are read without a
                // has check. Their helpers decide what an absent or malformed section becomes.
                mSupermarketLanding.bestDeals =
                    parseImageComponent(rootJson.getJSONObject("bestDeals"));

                if(rootJson.has("mechanicsReview")){
                    mSupermarketLanding.merchanicsReviews =
                            parseMechanicReview(rootJson.getJSONArray("mechanicsReview"));
                }

                if(rootJson.has("dailyStore")) {
                    mSupermarketLanding.storesOfTheDay =
                            parseDailyStore(rootJson.getJSONObject("dailyStore"));
                }

                if(rootJson.has("mechanicsBanner")){
                    // mechanicsBanner and O2OBanner share parseMechanicBanner, so both need the
                    // same nested banner layout.
                    mSupermarketLanding.mLandingCampaignBanner =
                            parseMechanicBanner(rootJson.getJSONObject("mechanicsBanner"));
                }

                if(rootJson.has("O2OBanner")){
                    mSupermarketLanding.mO2OBanner =
                            parseMechanicBanner(rootJson.getJSONObject("O2OBanner"));
                }

                if (rootJson.has("mechanicsReviewbgColor")) {
                    // Stored as a parsed int, so a bad value becomes 0 instead of failing the
                    // parse.
                    mSupermarketLanding.mMechanicsReviewBgColor =
                            parseMechanicReviewColor(rootJson.getString("mechanicsReviewbgColor"));
                }

                mSupermarketLanding.promotedTop10 =
                    parseThankfulTopTen(rootJson.getJSONObject("promotedTop10"));

                mSupermarketLanding.premiumStores =
                        parsePremiumStores(rootJson.getJSONObject("premiumStores"));

                mSupermarketLanding.mStoreVouchers =
                        parseStoreVoucher(rootJson.getJSONObject("promotedStoresVoucher"));


                mSupermarketLanding.mAdvancePromotion = parseAdvancePromotion(rootJson.getJSONObject("advancePromotionBox"));

                mSupermarketLanding.messageBanner = parseMessageBanner(rootJson.getJSONArray("messageBannerSlider"));

                // Personalized card sliders are parsed by the shared LandingParserHelper rather
                // than by a method of this class.
                mSupermarketLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(
                        rootJson.getJSONArray("personalizedCardSlider"));

                mSupermarketLanding.mechanicsDivider =
                    parseImageComponent(rootJson.getJSONObject("mechanicsDivider"));

                if(rootJson.has("blogContent")) {
                    mSupermarketLanding.blogContent =
                            parseBlogContent(rootJson.getJSONObject("blogContent"));
                }

                TopCategoriesPagesDto dto;
                // Gson reads the whole response text a second time into a DTO that picks out the
                // top category pages.
                dto = GsonUtils.get().fromJson(jsonString, TopCategoriesPagesDto.class);
                mSupermarketLanding.topCategoriesPages = dto.getTopCategoriesPages();

                // Runs after every section is built. An error message here makes run report
                // failure even though mSupermarketLanding is already filled.
                parseErrors(rootJson.getJSONArray("errors"));
            }

        }

        @Override
        public void run() {
            // Initialized before the fetch so that the catch block always has a string to check.
            String jsonString = "";
            try {
                jsonString = mFinder.getResponse();
                // Parsing finishes before anything is posted, so the success Runnable sees the
                // completed object.
                parseJSON(jsonString);
                mInternalHandler.post( new Runnable(){
                    @Override
                    public void run () {
                        if ( mCallback != null) {
                            mCallback.onSuccess(mSupermarketLanding);
                        }
                    }
                });
            }
            catch (Exception e) {
                // A failure is first checked against the raw response text. A maintenance reply is
                // reported as a HybrisMaintenanceException built from that text; any other failure
                // is reported as the original exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(jsonString)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(jsonString));
                }
                else {
                    mException = e;
                }

                // Posted through the same handler as the success result, so failures also arrive
                // on the handler's thread, and mCallback is checked there at delivery.
                mInternalHandler.post( new Runnable(){
                    @Override
                    public void run () {
                        if ( mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }

    /**
     * May be called before or after parseAll; whichever callback is set when the posted Runnable
     * runs receives the result.
     */
    public void setCallback (Callback callback) {
        mCallback = callback;
    }
}

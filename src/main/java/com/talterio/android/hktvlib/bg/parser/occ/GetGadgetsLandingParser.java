/*
 * Turns the stored response of the get-gadgets-landing request into a GadgetsLandingData object on
 * a background thread, and hands back either the result or the failure through a Callback.
 * parseAll reads the response text from the bundle, starts a thread running a Parser, and returns
 * at once. The Parser fills the landing object section by section in parseJSON, then posts
 * onSuccess or onFailure through a Handler created together with this parser. Some section helpers
 * catch their own failures and leave that section null, while others let exceptions reach run,
 * which turns any of them into a single onFailure. A non-empty errors array in the response also
 * ends in onFailure, after all sections have been read.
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
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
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
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its parse entry points only start asynchronous work. Callers receive the parsed data through the
 * Callback, not through the boolean they return.
 */
public class GetGadgetsLandingParser extends HKTVParser {

    /**
     * Shared by every Parser started from this instance. parseJSON holds it for the whole build,
     * so two threads started by repeated parseAll calls never build their landing objects at the
     * same time.
     */
    private Object mLock = new Object();
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this parser. That thread must have a Looper, and both callbacks run on it rather
     * than on the parsing thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Read only when a posted result is delivered, not when parsing starts. A callback set or
     * replaced after parseAll still receives the result; if the field is null at that moment, the
     * result is dropped.
     */
    private Callback mCallback;

    /**
     * Each started Parser makes exactly one call here: onSuccess with the filled landing data, or
     * onFailure with the exception that stopped parsing.
     */
    public interface Callback {
        void onSuccess(GadgetsLandingData gadgetsLandingData);
        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String respDisconnected = getLastResponse(bundle, "get-gadgets-landing");
            Thread thread = new Thread(new Parser(respDisconnected));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Worker that owns one response string and the landing object built from it. run executes on
     * its own thread and passes each outcome to the outer handler.
     */
    private class Parser implements Runnable {

        private String mResponse;
        /**
         * Set on the worker thread just before the failure runnable is posted. The runnable reads
         * it later, when it runs on the handler thread.
         */
        private Exception mException;
        /**
         * Filled inside parseJSON while mLock is held. On success, the posted runnable passes this
         * object to the callback.
         */
        private GadgetsLandingData mGadgetsLanding;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Any exception thrown while parsing, including the IllegalStateException raised
                // by parseErrors, skips the success post and lands in the catch below.
                parseJSON(mResponse);
                // Posting moves delivery to the handler's thread. mGadgetsLanding is read there
                // only after parseJSON has returned normally.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onSuccess(mGadgetsLanding);
                    }
                });
            } catch (Exception e) {
                // If the response text is recognised as a Hybris maintenance reply, the parse
                // error is replaced by a HybrisMaintenanceException built from that text, so
                // callers can tell downtime apart from a malformed page. Otherwise the original
                // exception is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }

        /**
         * Builds the landing object from the top-level keys of the response. Sections guarded by
         * has() are optional and stay unset when absent. The others are read directly, so a bad
         * value fails the whole page unless the helper for that section catches its own errors.
         */
        private void parseJSON(String response) throws Exception {
            // Parsing the text here throws for malformed JSON before the lock is taken or any
            // field is set.
            IndiaJSONObject res = new IndiaJSONObject(response);
            synchronized (mLock) {
                // A fresh object is created on each run, so no values from an earlier parse carry
                // over into this one.
                mGadgetsLanding = new GadgetsLandingData();
                mGadgetsLanding.messageBanner = parseMessageBanner(res.getJSONArray("messageBannerSlider"));
                mGadgetsLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(res.getJSONArray("personalizedCardSlider"));
                mGadgetsLanding.imageSliders = parseImageSliders(res.getJSONArray("imageSlider"));
                if (res.has("O2OBanner")) {
                    // O2OBanner and mechanicsBanner share one banner layout and are both read by
                    // parseMechanicBanner.
                    mGadgetsLanding.mO2OBanner = parseMechanicBanner(res.getJSONObject("O2OBanner"));
                }
                if (res.has("bestDeals")) {
                    // bestDeals stays unset when the key is absent, and is null when its image
                    // object is null.
                    mGadgetsLanding.bestDeals = parseBestDeals(res.getJSONObject("bestDeals"));
                }
                mGadgetsLanding.headerSKUList = parseHeaderSKUListJSON(res.getJSONArray("headerSKUList"));
                // This section never fails the page: parseAdvancePromotion returns null on any
                // error.
                mGadgetsLanding.mAdvancePromotion = parseAdvancePromotion(res.getJSONObject("advancePromotionBox"));
                if (res.has("mechanicsBanner")) {
                    mGadgetsLanding.mLandingMechanicBanner = parseMechanicBanner(res.getJSONObject("mechanicsBanner"));
                }
                // The reviews list is parsed here, but its background color is read separately
                // from mechanicsReviewbgColor further down.
                mGadgetsLanding.merchanicsReviews = parseMechanicReview(res.getJSONArray("mechanicsReview"));
                if (res.has("dailyStore")) {
                    mGadgetsLanding.storesOfTheDay = parseDailyStore(res.getJSONObject("dailyStore"));
                }
                mGadgetsLanding.promotedTop10 = parseThankfulTopTen(res.getJSONObject("promotedTop10"));
                mGadgetsLanding.recommendBrands = parseRecommendBrands(res.getJSONArray("recommendBrands"));
                mGadgetsLanding.famousBrands = parseFamousBrands(res.getJSONArray("famousBrand"));
                mGadgetsLanding.stylePromoBanners = parseStylePromoBanners(res.getJSONArray("stylePromotionBanners"));
                mGadgetsLanding.mainCats = parseMainCats(res.getJSONArray("categories"));
                // Kept as the raw code string; nothing here checks it against the category codes
                // read into mainCats.
                mGadgetsLanding.preselectedCategoryCode = res.getString("preselectedCategoryCode");
                mGadgetsLanding.allPromotions = parseAllPromotions(res.getJSONArray("allPromotion"));
                // premiumStores and promotedStoresVoucher are read without a has() check. Both
                // helpers return null for a null object and catch some of their own errors.
                mGadgetsLanding.premiumStores = parsePremiumStores(res.getJSONObject("premiumStores"));
                mGadgetsLanding.mStoreVouchers = parseStoreVoucher(res.getJSONObject("promotedStoresVoucher"));
                // Stored as a color int. An unparsable value becomes 0 instead of failing the
                // page.
                mGadgetsLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(res.getString("mechanicsReviewbgColor"));
                mGadgetsLanding.mechanicDivider = parseImageComponent(res.getJSONObject("mechanicsDivider"));
                mGadgetsLanding.blogContent = parseBlogContent(res.getJSONObject("blogContent"));
                // Top categories are read by Gson from the complete response text rather than from
                // res. TopCategoriesPagesDto maps only the fields it declares, and Gson skips the
                // other keys.
                TopCategoriesPagesDto topCategoriesPagesDto = GsonUtils.get().fromJson(response, TopCategoriesPagesDto.class);
                mGadgetsLanding.topCategoriesPages = topCategoriesPagesDto.getTopCategoriesPages();
                // Runs last, so every section above is already built when a non-empty errors array
                // turns the run into a failure. The built object is then never delivered.
                parseErrors(res.getJSONArray("errors"));
            }
        }

        /**
         * Maps the advancePromotionBox object through Gson into a DTO, then converts it to the
         * domain type. Any exception, including one from calling toAdvancePromotion on a null DTO,
         * yields null, so a bad box only hides that section.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject advancedPromotionJson) {
            try {
                AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
                advancePromotionDto = GsonUtils.get().fromJson(advancedPromotionJson.toString(), AdvancePromotionDto.class);
                return advancePromotionDto.toAdvancePromotion();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Builds one GadgetSkuPromotion per header entry, together with its products. An entry
         * without a skuPromotion key throws, and this method does not catch it, so the whole
         * landing parse fails rather than showing a header without products.
         */
        private List<GadgetSkuPromotion> parseHeaderSKUListJSON(IndiaJSONArray jsonArray) throws Exception {
                List<GadgetSkuPromotion> outputList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    IndiaJSONObject skuPromotionObject = jsonArray.getJSONObject(i);
                    GadgetSkuPromotion skuPromotion = new GadgetSkuPromotion();
                    if (!skuPromotionObject.has("skuPromotion")) {
                        throw new Exception("Promotion array not found");
                    }
                    skuPromotion.name = skuPromotionObject.getString("name");
                    skuPromotion.description = skuPromotionObject.getString("description");
                    skuPromotion.url = skuPromotionObject.getString("url");
                    // totalNumOfPromotion comes from the response, not from the number of parsed
                    // products, so the two values can differ.
                    skuPromotion.totalNumOfPromotion = skuPromotionObject.getInt("totalNumOfPromotion");
                    skuPromotion.mMabsRefId = skuPromotionObject.getString("mabsRefId");
                    skuPromotion.products.addAll(parseSkuPromotions(skuPromotionObject.getJSONArray("skuPromotion")));
                    outputList.add(skuPromotion);
                }
                return outputList;
        }

        /**
         * Passes each element to the shared ProductParser and keeps the results in response order,
         * with no filtering.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray jsonArray) {
            List<OCCProduct> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject skuPromotionObject = jsonArray.getJSONObject(i);
                OCCProduct occProduct = ProductParser.parse(skuPromotionObject);
                outputList.add(occProduct);
            }
            return outputList;
        }

        /**
         * Reads a banner whose url and altText sit in a nested image object, while bgColor and
         * clickThroughUrl sit on the outer object.
         */
        private LandingImageComponent parseBanner(IndiaJSONObject bannerObject) {
            IndiaJSONObject imageJson = bannerObject.getJSONObject("image");
            LandingImageComponent output = new LandingImageComponent();
            output.url = imageJson.getString("url");
            output.altText = imageJson.getString("altText");
            output.bgColor = bannerObject.getString("bgColor");
            output.clickThroughUrl = bannerObject.getString("clickThroughUrl");
            return output;
        }

        /**
         * Returns null for a null object or a null image, so callers treat an absent banner as no
         * banner. It is also used for the bannerImage of premium stores and of store vouchers.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject bestDealsObject) {
            if (bestDealsObject != null) {
                IndiaJSONObject imageJson = bestDealsObject.getJSONObject("image");
                if (imageJson != null) {
                    ImageComponent output = new ImageComponent();
                    output.url = imageJson.getString("url");
                    output.altText = imageJson.getString("altText");
                    output.clickThroughUrl = bestDealsObject.getString("clickThroughUrl");
                    output.mMabsRefId = bestDealsObject.getString("mabsRefId");
                    return output;
                }
            }
            return null;
        }

        /**
         * Same mapping as parseBestDeals, used for the mechanicsDivider section. A null object or
         * a null image gives null.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject componentObject) {
            if (componentObject != null) {
                IndiaJSONObject imageJson = componentObject.getJSONObject("image");
                if (imageJson != null) {
                    ImageComponent output = new ImageComponent();
                    output.url = imageJson.getString("url");
                    output.altText = imageJson.getString("altText");
                    output.clickThroughUrl = componentObject.getString("clickThroughUrl");
                    output.mMabsRefId = componentObject.getString("mabsRefId");
                    return output;
                }
            }
            return null;
        }

        /**
         * Maps each entry to an ImageComponent: url and altText from the image, link and mabsRefId
         * from the entry. No entry is skipped, even one with an empty url.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject recommendBrandsObject = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = recommendBrandsObject.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = imageJson.getString("url");
                imageComponent.altText = imageJson.getString("altText");
                imageComponent.clickThroughUrl = recommendBrandsObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = recommendBrandsObject.getString("mabsRefId");
                outputList.add(imageComponent);
            }
            return outputList;
        }

        /**
         * Same shape and mapping as parseRecommendBrands, applied to the famousBrand array.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject famousBrandsObject = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = famousBrandsObject.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = imageJson.getString("url");
                imageComponent.altText = imageJson.getString("altText");
                imageComponent.clickThroughUrl = famousBrandsObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = famousBrandsObject.getString("mabsRefId");
                outputList.add(imageComponent);
            }
            return outputList;
        }

        /**
         * Entries whose image url is null or empty are dropped, so the list can be shorter than
         * the array. For example, three entries with urls a, empty and b give two banners.
         */
        private List<NameImageComponent> parseStylePromoBanners(IndiaJSONArray jsonArray) {
            List<NameImageComponent> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject stylePromoObject = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = stylePromoObject.getJSONObject("image");
                NameImageComponent component = new NameImageComponent();
                component.url = imageJson.getString("url");
                component.altText = imageJson.getString("altText");
                component.name = stylePromoObject.getString("name");
                component.clickThroughUrl = stylePromoObject.getString("clickThroughUrl");
                if (!StringUtils.isNullOrEmpty(component.url))
                    outputList.add(component);
            }
            return outputList;
        }

        /**
         * articles is always a list, empty when the array is null or has no entries, so callers
         * can iterate it without a null check.
         */
        private BlogContent parseBlogContent(IndiaJSONObject jsonObject) {
            BlogContent ret = new BlogContent();
            ret.viewAllClickThroughUrl = jsonObject.getString("viewAllClickThroughUrl");
            ret.articles = new ArrayList<>();
            IndiaJSONArray articlesJSON = jsonObject.getJSONArray("articles");
            if (articlesJSON != null && articlesJSON.length() > 0) {
                for (int i = 0; i < articlesJSON.length(); i++) {
                    IndiaJSONObject articleJSON = articlesJSON.getJSONObject(i);
                    IndiaJSONObject imageJSON = articleJSON.getJSONObject("image");
                    BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                    article.image.altText = imageJSON.getString("altText");
                    article.image.url = imageJSON.getString("url");
                    article.clickThroughUrl = articleJSON.getString("clickThroughUrl");
                    article.name = articleJSON.getString("name");
                    article.external = articleJSON.getBoolean("external");
                    article.mabsRefId = articleJSON.getString("mabsRefId");
                    ret.articles.add(article);
                }
            }
            return ret;
        }

        /**
         * Maps each element to a MessageBanner with Gson and skips null results. If any element
         * throws, the error is logged and the whole section becomes null rather than keeping the
         * banners parsed so far, so callers must handle null here.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray jsonArray) {
            try {
                List<MessageBanner> outputList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    IndiaJSONObject messageBannerObject = jsonArray.getJSONObject(i);
                    MessageBanner messageBanner = GsonUtils.get().fromJson(messageBannerObject.toString(), MessageBanner.class);
                    if (messageBanner != null)
                        outputList.add(messageBanner);
                }
                return outputList;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * Review entries carry a title instead of a mabsRefId. Otherwise the mapping matches the
         * brand lists, and nothing is filtered.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray jsonArray) {
            List<ImageComponent> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject merchReviewObject = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = merchReviewObject.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = imageJson.getString("url");
                imageComponent.altText = imageJson.getString("altText");
                imageComponent.clickThroughUrl = merchReviewObject.getString("clickThroughUrl");
                imageComponent.title = merchReviewObject.getString("title");
                outputList.add(imageComponent);
            }
            return outputList;
        }

        /**
         * Combines the colors, image and link of the banner object with the slots from the sibling
         * promotionSlot array. Both colors go to the setters as raw strings.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject jsonObject) {
            IndiaJSONObject storeObject = jsonObject.getJSONObject("banner");
            DailyStoreContent ret = new DailyStoreContent();

            ret.setFgColor(storeObject.getString("fgColor"));
            IndiaJSONObject imageJson = storeObject.getJSONObject("image");
            ret.url = imageJson.getString("url");
            ret.altText = imageJson.getString("altText");
            ret.clickThroughUrl = storeObject.getString("clickThroughUrl");
            // The IndiaJSONArray result is passed where an org.json JSONArray is expected, so
            // parseStoreOfTheDay works on it only through the plain JSONArray API.
            ret.promotionSlots = parseStoreOfTheDay(jsonObject.getJSONArray("promotionSlot"));
            ret.setBgColor(storeObject.getString("bgColor"));
            return ret;
        }

        @SneakyThrows
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) {
            List<StoreContent.PromotionSlot> outputList = new ArrayList<>();
            if (jsonArray == null)
                return outputList;
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object, so such elements
                // are skipped.
                JSONObject slotObject = jsonArray.optJSONObject(i);
                if (slotObject != null) {
                    // The org.json object is turned back into text and re-parsed as an
                    // IndiaJSONObject, so the wrapper's getters can be used on it.
                    IndiaJSONObject slotJson = new IndiaJSONObject(slotObject.toString());
                    DailyStoreContent.PromotionSlot slot = new DailyStoreContent.PromotionSlot();
                    if (slotJson.has("image") && slotJson.optJSONObject("image") != null) {
                        IndiaJSONObject imageJson = slotJson.getJSONObject("image");
                        slot.url = imageJson.getString("url");
                        slot.altText = imageJson.getString("altText");
                    }
                    // Without an own image, the slot falls back to its product images
                    if (StringUtils.isNullOrEmpty(slot.url) && slotJson.has("productImages") && slotJson.optJSONArray("productImages") != null) {
                        IndiaJSONArray productImagesJson = slotJson.getJSONArray("productImages");
                        slot.images = new ArrayList<>();
                        for (int j = 0; j < productImagesJson.length(); j++) {
                            IndiaJSONObject productImageJson = productImagesJson.getJSONObject(j);
                            ImageComponent imageComponent = new ImageComponent();
                            imageComponent.url = productImageJson.getString("url");
                            imageComponent.altText = productImageJson.getString("altText");
                            // Product images with a null or empty url are ignored. They count
                            // neither toward the single-image case nor toward hasImage.
                            if (!StringUtils.isNullOrEmpty(imageComponent.url))
                                slot.images.add(imageComponent);
                        }
                        // A single product image is shown as the slot's own image
                        if (slot.images.size() == 1) {
                            slot.url = slot.images.get(0).url;
                            slot.altText = slot.images.get(0).altText;
                            // Clearing leaves an empty list rather than null, and hasImage treats
                            // an empty list like no list. Example: urls u1 and an empty one keep
                            // only u1, which becomes slot.url. With u1 and u2, both stay in images
                            // and url stays empty.
                            slot.images.clear();
                        }
                    }
                    List<ImageComponent> images = slot.images;
                    // A slot is kept only if it ends up with a url or at least one product image.
                    // A slot with neither its own image nor any usable product image is dropped
                    // after its text fields have been read.
                    boolean hasImage = (images != null && !images.isEmpty()) || !StringUtils.isNullOrEmpty(slot.url);
                    slot.name = slotJson.getString("name");
                    slot.headline = slotJson.getString("headline");
                    slot.clickThroughUrl = slotJson.getString("clickThroughUrl");
                    if (hasImage)
                        outputList.add(slot);
                }
            }
            return outputList;
        }

        /**
         * A null object or a null image gives null. Otherwise the colors, the more-button colors
         * and the hideButton flag are copied from the outer object, with the colors kept as raw
         * strings.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject promotedTop10Object) {
            if (promotedTop10Object != null) {
                IndiaJSONObject imageJson = promotedTop10Object.getJSONObject("image");
                if (imageJson != null) {
                    ThankfulTopTenImageComponent output = new ThankfulTopTenImageComponent();
                    output.url = imageJson.getString("url");
                    output.altText = imageJson.getString("altText");
                    output.clickThroughUrl = promotedTop10Object.getString("clickThroughUrl");
                    output.bgColor = promotedTop10Object.getString("bgColor");
                    output.fgColor = promotedTop10Object.getString("fgColor");
                    output.mMoreButtonFontColor = promotedTop10Object.getString("btnFontColor");
                    output.mMoreButtonBackgroundColor = promotedTop10Object.getString("btnBgColor");
                    output.hideButton = promotedTop10Object.getBoolean("hideButton");
                    return output;
                }
            }
            return null;
        }

        /**
         * Maps every allPromotion entry to a FeaturePromotion, including its
         * featuredPromotionCode, in response order with no filtering.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jsonArray) {
            List<FeaturePromotion> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject allPromotionObject = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = allPromotionObject.getJSONObject("image");
                FeaturePromotion imageComponent = new FeaturePromotion();
                imageComponent.url = imageJson.getString("url");
                imageComponent.altText = imageJson.getString("altText");
                imageComponent.name = allPromotionObject.getString("name");
                imageComponent.description = allPromotionObject.getString("description");
                imageComponent.featuredPromotionCode = allPromotionObject.getString("featuredPromotionCode");
                imageComponent.clickThroughUrl = allPromotionObject.getString("clickThroughUrl");
                imageComponent.mabsRefId = allPromotionObject.getString("mabsRefId");
                outputList.add(imageComponent);
            }
            return outputList;
        }

        /**
         * Turns the first non-null entry of the errors array into an IllegalStateException
         * carrying its message, which ends the parse. A null or empty array does nothing. If
         * reading an entry throws any other exception, that entry is ignored and the loop moves
         * on.
         */
        private void parseErrors(IndiaJSONArray jsonArray) {
            if(jsonArray!=null) {
                int length = jsonArray.length();
                for (int i=0; i < length; i++) {
                    try {
                        IndiaJSONObject errorObject = jsonArray.getJSONObject(i);
                        if (errorObject != null) {
                            throw new IllegalStateException(errorObject.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        // Rethrown explicitly so that the broad catch below does not swallow the
                        // error this loop exists to raise.
                        throw e;
                    } catch (Exception e) { //NOSONAR
                        //if no exception branch is fine, do nothing
                    }
                }
            }
        }

        /**
         * Keeps only store entries that have a non-empty imageSlider and whose fields all read
         * without error. Each entry is added only after every field is set, so a failure mid-entry
         * leaves no half-filled store. Example: three stores, where one has an empty slider and
         * one throws on storeId, yield one store. Returns null when the input is null, when no
         * store is kept, or when anything outside the per-entry catch throws.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject storesJSON) {
            try {
                if(storesJSON!=null){
                    PremiumStores premiumStores = new PremiumStores();
                    IndiaJSONArray storesJSONArray = storesJSON.getJSONArray("premiumStoreContents");
                    if(storesJSONArray!=null){
                        premiumStores.mPremiumStoresContents = new ArrayList<>();
                        for(int i =0;i< storesJSONArray.length();i++){
                            IndiaJSONObject premiumStore = storesJSONArray.getJSONObject(i);
                            if(premiumStore!=null){
                                IndiaJSONArray imageSlider = premiumStore.getJSONArray("imageSlider");
                                if(imageSlider!=null && imageSlider.length()>0){
                                    try{
                                        PremiumStoresContent premiumStoresContent = new PremiumStoresContent();
                                        premiumStoresContent.mImageSlider = parseImageSliders(imageSlider);
                                        premiumStoresContent.mStoreName = premiumStore.getString("storeName");
                                        premiumStoresContent.mStoreHeaderBtnText = premiumStore.getString("storeHeaderBtnText");
                                        premiumStoresContent.mClickthroughUrl = premiumStore.getString("clickThrough");
                                        premiumStoresContent.mStoreId = premiumStore.getString("storeId");
                                        premiumStores.mPremiumStoresContents.add(premiumStoresContent);
                                    }catch(Exception e){
                                    }
                                }
                            }
                        }
                        // The show-more link and the banner are read only when at least one store
                        // was kept. With none, the section is null instead of an empty object.
                        if(premiumStores.mPremiumStoresContents!=null && !premiumStores.mPremiumStoresContents.isEmpty()){
                            premiumStores.mMoreClickthrough = storesJSON.getString("showMoreClickThrough");
                            premiumStores.mPremiumStoreBanner = parseBestDeals(storesJSON.getJSONObject("bannerImage"));
                            return premiumStores;
                        }
                    }
                }
            } catch(Exception e) {
            }
            return null;
        }

        /**
         * Builds the promoted store vouchers. Only JSONException is caught, turning the section
         * into null; other runtime exceptions reach run and fail the whole page. Returns null when
         * the input or its voucherContents array is null.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject gadgetsLandingJSON) {
            try {

                if(gadgetsLandingJSON!=null){
                    StoreVouchers ret = new StoreVouchers();
                    ret.mVoucherContents = new ArrayList<>();
                    VoucherContent voucherContent;

                    HKTVStoreObject storeObject;

                    StoreVoucherDetail storeVoucherDetail;

                    IndiaJSONArray voucherContentsJSONArray = gadgetsLandingJSON.getJSONArray("voucherContents");
                    IndiaJSONObject oneVoucherContentsJSON;
                    IndiaJSONObject storeJSON;
                    IndiaJSONObject storeLogosJSON;
                    IndiaJSONObject voucherJSON;
                    JSONArray promotedSkuImageJSONArray;
                    IndiaJSONArray promotedSkuJSONArray;
                    if(voucherContentsJSONArray!=null){
                        int length = voucherContentsJSONArray.length();
                        int j;
                        for(int i=0; i<length; i++){
                            voucherContent = new VoucherContent();
                            oneVoucherContentsJSON = voucherContentsJSONArray.getJSONObject(i);

                            storeJSON = oneVoucherContentsJSON.getJSONObject("store");
                            if(storeJSON!=null){
                                storeObject = new HKTVStoreObject();
                                // If a store object is present but its storeName or
                                // storeClickThrough is empty or null, continue skips the whole
                                // voucher entry. A null store leaves the entry without a store
                                // object but keeps it.
                                if(!TextUtils.isEmpty(storeJSON.getString("storeName")) &&!TextUtils.isEmpty(storeJSON.getString("storeClickThrough"))) {
                                    storeObject.setStoreName(storeJSON.getString("storeName"));
                                    storeObject.setStoreCode(storeJSON.getString("storeCode"));
                                    storeObject.setStoreClickThrough(storeJSON.getString("storeClickThrough"));
                                    storeLogosJSON = storeJSON.getJSONObject("storeLogos");
                                    if(storeLogosJSON!=null){
                                        HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                                        hktvStoreLogo.setLogoUrl(storeLogosJSON.getString("logo_url"));
                                        hktvStoreLogo.setBannerUrl(storeLogosJSON.getString("banner_url"));
                                        storeObject.setHKTVStoreLogo(hktvStoreLogo);
                                    }
                                    voucherContent.setStoreObject(storeObject);
                                } else {
                                    continue;
                                }
                            }

                            promotedSkuImageJSONArray = oneVoucherContentsJSON.getJSONArray("promotedSkuImage");
                            if(promotedSkuImageJSONArray!=null){
                                // The display-image list is created only on first need, and every
                                // element of the array is appended to it as a string.
                                if(voucherContent.mPromotedSkuDisplayImage == null)
                                    voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                                int promotedSkuImageJSONArrayLength = promotedSkuImageJSONArray.length();
                                for( j=0;j<promotedSkuImageJSONArrayLength;j++){
                                    voucherContent.mPromotedSkuDisplayImage.add(promotedSkuImageJSONArray.getString(j));
                                }
                            }

                            // Each non-null element becomes a PromotedSku with its imageUrl and
                            // product_id. The list is set on the content even when it is empty.
                            promotedSkuJSONArray = oneVoucherContentsJSON.getJSONArray("promotedSkus");
                            if(promotedSkuJSONArray!=null){
                                List<PromotedSku> promotedSkus= new ArrayList<>();
                                IndiaJSONObject oneSkuJSON;
                                PromotedSku promotedSku;
                                int promotedSkuJSONArrayLength = promotedSkuJSONArray.length();
                                for( j=0;j<promotedSkuJSONArrayLength;j++){
                                    oneSkuJSON = promotedSkuJSONArray.getJSONObject(j);
                                    if(oneSkuJSON!=null){
                                        promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(oneSkuJSON.getString("imageUrl"));
                                        promotedSku.setProductId(oneSkuJSON.getString("product_id"));
                                        promotedSkus.add(promotedSku);
                                    }
                                }
                                voucherContent.setPromotedSkus(promotedSkus);
                            }

                            voucherJSON = oneVoucherContentsJSON.getJSONObject("voucher");
                            if(voucherJSON!=null){
                                storeVoucherDetail = new StoreVoucherDetail();
                                // If the voucher has an empty or null voucherPrefix or
                                // voucherDisplayValue, the entry is dropped. This check comes
                                // after the SKU parsing, so that work is discarded. Example: a
                                // prefix with an empty display value skips the entry.
                                if(!TextUtils.isEmpty(voucherJSON.getString("voucherPrefix")) &&!TextUtils.isEmpty(voucherJSON.getString("voucherDisplayValue"))) {
                                    storeVoucherDetail.setVoucherPrefix(voucherJSON.getString("voucherPrefix"));
                                    storeVoucherDetail.setVoucherDisplayValue(voucherJSON.getString("voucherDisplayValue"));
                                    storeVoucherDetail.setVoucherDesc(voucherJSON.getString("voucherDesc"));
                                    storeVoucherDetail.setVoucherValidDateFormatted(voucherJSON.getString("voucherValidDateFormatted"));
                                    storeVoucherDetail.setVoucherTnc(voucherJSON.getString("voucherTnc"));
                                    storeVoucherDetail.setVoucherTncTerms(voucherJSON.getString("voucherTncTerms"));
                                    storeVoucherDetail.setVoucherTncTermsUrl(voucherJSON.getString("voucherTncTermsUrl"));
                                    storeVoucherDetail.setVoucherStatus(voucherJSON.getString("voucherStatus"));
                                    voucherContent.setStoreVoucherDetail(storeVoucherDetail);
                                } else {
                                    continue;
                                }
                            }
                            ret.mVoucherContents.add(voucherContent);
                        }
                        // The list was created above and is not null here, so a StoreVouchers with
                        // its banner is returned even when every entry was skipped.
                        if(ret.mVoucherContents!=null){
                            ret.mStoreVoucherBanner = parseBestDeals((gadgetsLandingJSON.getJSONObject("bannerImage")));
                            return ret;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Unlike the other image helpers, this one reads the link from the image object itself
         * rather than from its parent.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject imageJson) {
            ImageComponent ret = new ImageComponent();
            ret.url = imageJson.getString("url");
            ret.altText = imageJson.getString("altText");
            ret.clickThroughUrl = imageJson.getString("clickThroughUrl");
            return ret;
        }

        /**
         * Reads only the clickThroughUrl of the button object.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject mechanicBannerButtonJson) {
            LandingCampaignBanner.BannerButton ret = new LandingCampaignBanner.BannerButton();
            ret.clickThroughUrl = mechanicBannerButtonJson.getString("clickThroughUrl");
            return ret;
        }

        /**
         * Shared by the O2OBanner and mechanicsBanner sections. The banner sits under the
         * landingCampaignBannner key as spelled here; the show flags, image, both buttons and
         * mabsRefId are all read from it.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject mechanicsBannerJson) {
            IndiaJSONObject bannerJson = mechanicsBannerJson.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner mechanicBanner = new LandingCampaignBanner();
            mechanicBanner.showBanner = bannerJson.getBoolean("showBanner");
            mechanicBanner.showButton = bannerJson.getBoolean("showButton");
            mechanicBanner.image = parseMechanicBannerImage(bannerJson.getJSONObject("image"));
            mechanicBanner.upperButton = parserMechanicBannerButton(bannerJson.getJSONObject("upperButton"));
            mechanicBanner.lowerButton = parserMechanicBannerButton(bannerJson.getJSONObject("lowerButton"));
            mechanicBanner.mabsRefId = bannerJson.getString("mabsRefId");
            return mechanicBanner;
        }

        /**
         * Adds a leading # when it is missing, then parses with Color.parseColor. For example,
         * ff8800 becomes #ff8800, giving the opaque int 0xFFFF8800. Null or unparsable input
         * returns 0, which Android treats as fully transparent.
         */
        private int parseMechanicReviewColor(String color) {
            int ret = 0;
            if (color != null)
                try {
                    if (!color.startsWith("#"))
                        color = "#" + color;
                    ret = Color.parseColor(color);
                } catch (Exception e) {
                    LogUtils.d(TAG, "setTextColor e=" + e.toString());
                }
            return ret;
        }

        /**
         * Used for the top-level imageSlider and for each premium store's slider. Every entry is
         * kept, in order.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray jsonArray) {
            List<LandingImageComponent> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject imageSlidersObject = jsonArray.getJSONObject(i);
                IndiaJSONObject imageJson = imageSlidersObject.getJSONObject("image");
                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = imageJson.getString("url");
                imageComponent.altText = imageJson.getString("altText");
                imageComponent.bgColor = imageSlidersObject.getString("bgColor");
                imageComponent.clickThroughUrl = imageSlidersObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = imageSlidersObject.getString("mabsRefId");
                outputList.add(imageComponent);
            }

            return outputList;
        }

        /**
         * Each category needs a cover object and a promotion object, each with an image. The code
         * and name come from the category itself, while the promotion name and link come from its
         * promotion object.
         */
        private List<GadgetsLandingData.MainCat> parseMainCats(IndiaJSONArray jsonArray) {
            List<GadgetsLandingData.MainCat> outputList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject cat = jsonArray.getJSONObject(i);
                IndiaJSONObject coverJson = cat.getJSONObject("cover");
                IndiaJSONObject coverImageJson = coverJson.getJSONObject("image");
                IndiaJSONObject promotionJson = cat.getJSONObject("promotion");
                IndiaJSONObject promotionImageJson = promotionJson.getJSONObject("image");

                GadgetsLandingData.MainCat mainCat = new GadgetsLandingData.MainCat();
                mainCat.mainCatCode = cat.getString("categoryCode");
                mainCat.mainCatName = cat.getString("categoryName");
                mainCat.coverUrl = coverImageJson.getString("url");
                mainCat.coverAltText = coverImageJson.getString("altText");
                mainCat.promotionUrl = promotionImageJson.getString("url");
                mainCat.promotionAltText = promotionImageJson.getString("altText");
                mainCat.promotionName = promotionJson.getString("name");
                mainCat.promotionClickThroughUrl = promotionJson.getString("clickThroughUrl");
                outputList.add(mainCat);
            }
            return outputList;
        }

    }

}

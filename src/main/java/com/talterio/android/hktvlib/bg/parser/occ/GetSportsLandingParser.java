/*
 * Fetches the sports landing-page response on a background thread, parses it into one
 * SportsLanding object and reports the outcome to a registered Callback. parseAll builds a Finder
 * from the request Bundle and hands it to a Parser runnable. The Parser runs the fetch, then
 * parseJSON, which fills each section through a private helper per JSON key. The finished object,
 * or the exception that stopped the run, is posted back through a Handler. Callers should register
 * the Callback with setCallback before the posted result runs, because the callback field is only
 * read at delivery time.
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
import com.talterio.android.hktvlib.bg.objects.occ.SportsLanding;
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
 * Each parseAll call starts its own Parser and thread, but all of them share this instance's
 * callback, lock and handler.
 */
public class GetSportsLandingParser extends HKTVParser {
    /**
     * Exactly one of these methods is called per parse run, on the thread whose Looper backs
     * mInternalHandler.
     */
    public interface Callback {
        void onSuccess(SportsLanding sportsLanding);

        void onFailure(Exception e);
    }

    /**
     * Read inside the posted runnables rather than when the parse starts, so a callback set after
     * parseAll still receives the result if it is set before delivery; when it is null the result
     * is dropped silently.
     */
    private Callback mCallback;
    /**
     * Per-instance lock held for the whole build of a SportsLanding, so two runs started on this
     * parser build their objects one after the other instead of interleaving.
     */
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the parser, so
     * that thread must have a Looper and is where Callback methods run.
     */
    private Handler mInternalHandler = new Handler();

    public GetSportsLandingParser() {
    }

    /**
     * Returns as soon as the worker thread is started; true means only that the parse was
     * launched, and the real outcome comes later through the Callback. It returns false only if
     * building the Finder or Parser, or starting the thread, throws.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            GetSportsLandingParser.Finder finder = new GetSportsLandingParser.Finder(bundle, "get-sportsntravel-landing", true);
            Runnable r = new GetSportsLandingParser.Parser(finder);
            new Thread(r).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Simply repeats parseAll, so a "last" request starts a complete new fetch and parse.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    /**
     * One run per instance: it fetches through mFinder, builds mSportsLanding, and keeps the
     * failure in mException so the posted runnable can read it.
     */
    private class Parser implements Runnable {
        private GetSportsLandingParser.Finder mFinder;
        private SportsLanding mSportsLanding;
        private Exception mException;

        public Parser(GetSportsLandingParser.Finder finder) {
            mFinder = finder;
        }

        /**
         * The response is parsed twice: once as an IndiaJSONObject for the hand-written section
         * helpers and once by Gson for the top-category pages. Any exception thrown here
         * propagates to run, which turns it into onFailure.
         */
        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject jobj;
            jobj = new IndiaJSONObject(response);
            synchronized (mLock) {
                mSportsLanding = new SportsLanding();
                // Keys read here without a has() check go straight to their helpers. Helpers such
                // as parseImageSliders call length() with no null check, so if getJSONArray yields
                // null the whole parse ends with an exception and onFailure.
                mSportsLanding.imageSliders = parseImageSliders(jobj.getJSONArray("imageSlider"));
                mSportsLanding.famousBrands = parseFamousBrands(jobj.getJSONArray("famousBrand"));
                mSportsLanding.recommendBrands = parseRecommendBrands(jobj.getJSONArray("recommendBrands"));
                mSportsLanding.bestDeals = parseBestDeals(jobj.getJSONObject("bestDeals"));
                mSportsLanding.promotedTop10 = parseThankfulTopTen(jobj.getJSONObject("promotedTop10"));
                mSportsLanding.allPromotions = parseAllPromotions(jobj.getJSONArray("allPromotion"));
                mSportsLanding.merchanicsReviews = parseMechanicReview(jobj.getJSONArray("mechanicsReview"));
                // dailyStore, mechanicsBanner, O2OBanner, imageSliderBSection,
                // mechanicsReviewbgColor and blogContent are optional and are only parsed when
                // their key is present; otherwise their fields keep their defaults.
                if(jobj.has("dailyStore")) {
                    mSportsLanding.storesOfTheDay = parseDailyStore(jobj.getJSONObject("dailyStore"));
                }

                if(jobj.has("mechanicsBanner")) {
                    mSportsLanding.mLandingMechanicBanner = parseMechanicBanner(jobj.getJSONObject("mechanicsBanner"));
                }

                if(jobj.has("O2OBanner")) {
                    // The O2O banner has the same shape as the mechanics banner, so the same
                    // helper fills both.
                    mSportsLanding.mO2OBanner = parseMechanicBanner(jobj.getJSONObject("O2OBanner"));
                }

                mSportsLanding.topProductsQuery = jobj.getString("topProductsQuery");

                if (jobj.has("imageSliderBSection")) {
                    mSportsLanding.imageBSliders = parseBImageSliders(jobj.getJSONArray("imageSliderBSection"));
                }
                if(jobj.has("mechanicsReviewbgColor")) {
                    mSportsLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(jobj.getString("mechanicsReviewbgColor"));
                }
                // These helpers accept a null object and return null for it, so the matching
                // sections are simply left empty.
                mSportsLanding.premiumStores = parsePremiumStores(jobj.getJSONObject("premiumStores"));

                mSportsLanding.mStoreVouchers = parseStoreVoucher(jobj.getJSONObject("promotedStoresVoucher"));

                mSportsLanding.mAdvancePromotion = parseAdvancePromotion(jobj.getJSONObject("advancePromotionBox"));
                mSportsLanding.messageBanner = parseMessageBanner(jobj.getJSONArray("messageBannerSlider"));
                // The personalized card slider is parsed by the shared LandingParserHelper rather
                // than by a helper in this class.
                mSportsLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(
                        jobj.getJSONArray("personalizedCardSlider"));

                mSportsLanding.mMechanicDivider = parseImageComponent(jobj.getJSONObject("mechanicsDivider"));

                if (jobj.has("blogContent")){
                    mSportsLanding.blogContent = parseBlogContent(jobj.getJSONObject("blogContent"));
                }

                // Gson reads the whole raw response again into a DTO and copies only its
                // top-category pages.
                TopCategoriesPagesDto topCategoriesPages = GsonUtils.get().fromJson(response, TopCategoriesPagesDto.class);
                mSportsLanding.topCategoriesPages = topCategoriesPages.getTopCategoriesPages();

                // Server errors are checked only after every section is built, so an exception
                // from a section parse is reported ahead of these errors. When one is found, the
                // built object is never delivered because run takes the failure path.
                parseErrors(jobj.getJSONArray("errors"));
            }
        }

        /**
         * Stops at the first non-null entry. For example, errors [{"message":"X"}] throws
         * IllegalStateException("X"), which run passes to onFailure; a null or empty array does
         * nothing.
         */
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                for (int i = 0, l = errors.length(); i < l; ++i) {
                    IndiaJSONObject err = errors.getJSONObject(i);
                    if (err != null) {
                        throw new IllegalStateException(err.getString("message"));
                    }
                }
            }
        }

        /**
         * Returns null for a null input, for a null voucherContents array, or for any
         * JSONException raised while reading an entry, so a single bad entry drops the whole
         * section. Entries that fail the store or voucher checks are skipped, and the others are
         * kept in their original order.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject storevouchers){
            if (storevouchers != null){
                StoreVouchers vouchers;

                try {
                    vouchers = new StoreVouchers();
                    vouchers.mVoucherContents = new ArrayList<>();

                    IndiaJSONArray voucherCotns = storevouchers.getJSONArray("voucherContents");

                    if (voucherCotns != null){
                        for (int i = 0; i < voucherCotns.length(); i++) {
                            VoucherContent content = new VoucherContent();
                            IndiaJSONObject jobj = voucherCotns.getJSONObject(i);

                            // Store
                            IndiaJSONObject storeObj = jobj.getJSONObject("store");
                            if (storeObj != null) {
                                HKTVStoreObject hktvStoreObj = new HKTVStoreObject();
                                // A store block is only accepted when both storeName and
                                // storeClickThrough are non-empty. storeCode and the logos are
                                // copied without a check.
                                if (!TextUtils.isEmpty(storeObj.getString("storeName")) && !TextUtils.isEmpty(storeObj.getString("storeClickThrough"))) {
                                    hktvStoreObj.setStoreName(storeObj.getString("storeName"));
                                    hktvStoreObj.setStoreCode(storeObj.getString("storeCode"));
                                    hktvStoreObj.setStoreClickThrough(storeObj.getString("storeClickThrough"));
                                    IndiaJSONObject logoObj = storeObj.getJSONObject("storeLogos");
                                    if (logoObj != null) {
                                        HKTVStoreLogo storeLogo = new HKTVStoreLogo();
                                        storeLogo.setLogoUrl(logoObj.getString("logo_url"));
                                        storeLogo.setBannerUrl(logoObj.getString("banner_url"));
                                        hktvStoreObj.setHKTVStoreLogo(storeLogo);
                                    }
                                } else {
                                    // Skips the whole voucher entry, not just its store, even
                                    // though content has already been partly filled. A missing
                                    // store block, by contrast, is allowed.
                                    continue;
                                }
                                content.setStoreObject(hktvStoreObj);
                            }

                            // promotedSkuImage is read as a plain JSONArray, so its getString can
                            // throw JSONException, which is caught below and ends the section with
                            // null.
                            JSONArray promotedSkuImg = jobj.getJSONArray("promotedSkuImage");
                            if (promotedSkuImg != null){
                                if (content.mPromotedSkuDisplayImage == null){
                                    content.mPromotedSkuDisplayImage = new ArrayList<>();
                                }
                                for (int j = 0; j < promotedSkuImg.length(); j++) {
                                    content.mPromotedSkuDisplayImage.add(promotedSkuImg.getString(j));
                                }
                            }

                            // promoted skus
                            IndiaJSONArray skuArray = jobj.getJSONArray("promotedSkus");
                            if (skuArray != null){
                                List<PromotedSku> promotedSkus = new ArrayList<>();
                                for (int j = 0; j < skuArray.length(); j++) {
                                    IndiaJSONObject skuObj = skuArray.getJSONObject(j);
                                    // Null SKU objects are dropped, so promotedSkus can end up
                                    // shorter than the source array.
                                    if (skuObj != null){
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(skuObj.getString("imageUrl"));
                                        promotedSku.setProductId(skuObj.getString("product_id"));
                                        promotedSkus.add(promotedSku);
                                    }
                                }
                                content.setPromotedSkus(promotedSkus);
                            }

                            // voucher Object
                            IndiaJSONObject voucherObj = jobj.getJSONObject("voucher");
                            if (voucherObj != null) {
                                StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
                                // As with the store, a voucher needs both a prefix and a display
                                // value; otherwise the entry is skipped. The remaining voucher
                                // fields are copied unchecked.
                                if (!TextUtils.isEmpty(voucherObj.getString("voucherPrefix")) && !TextUtils.isEmpty(voucherObj.getString("voucherDisplayValue"))) {
                                    storeVoucherDetail.setVoucherPrefix(voucherObj.getString("voucherPrefix"));
                                    storeVoucherDetail.setVoucherDisplayValue(voucherObj.getString("voucherDisplayValue"));
                                    storeVoucherDetail.setVoucherDesc(voucherObj.getString("voucherDesc"));
                                    storeVoucherDetail.setVoucherValidDateFormatted(voucherObj.getString("voucherValidDateFormatted"));
                                    storeVoucherDetail.setVoucherTnc(voucherObj.getString("voucherTnc"));
                                    storeVoucherDetail.setVoucherTncTerms(voucherObj.getString("voucherTncTerms"));
                                    storeVoucherDetail.setVoucherTncTermsUrl(voucherObj.getString("voucherTncTermsUrl"));
                                    storeVoucherDetail.setVoucherStatus(voucherObj.getString("voucherStatus"));
                                } else {
                                    continue;
                                }
                                content.setStoreVoucherDetail(storeVoucherDetail);
                            }

                            // An entry reaches this point only if its store and voucher blocks are
                            // either absent or passed their checks.
                            vouchers.mVoucherContents.add(content);
                        }

                        if (vouchers.mVoucherContents != null) {
                            // The banner reuses parseBestDeals, so it is null when bannerImage or
                            // its image object is missing. It is still read even if every entry
                            // was skipped.
                            vouchers.mStoreVoucherBanner = parseBestDeals(storevouchers.getJSONObject("bannerImage"));
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } catch (JSONException e) {

                    // Returning null here leaves mStoreVouchers empty instead of failing the whole
                    // landing parse.
                    e.printStackTrace();
                    return null;
                }

                return vouchers;
            }

            return null;
        }

        /**
         * Returns a PremiumStores only when at least one store content survives. Otherwise,
         * including when the input or its content array is null, the result is null and the
         * more-link and banner are not read.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject premiumStoreObj) {
            if (premiumStoreObj != null) {
                PremiumStores premiumStores = new PremiumStores();
                IndiaJSONArray contentArray = premiumStoreObj.getJSONArray("premiumStoreContents");
                if (contentArray != null) {
                    premiumStores.mPremiumStoresContents = new ArrayList<>();
                    for (int i = 0; i < contentArray.length(); i++) {
                        IndiaJSONObject imageSlidersObj = contentArray.getJSONObject(i);
                        if (null != imageSlidersObj) {
                            IndiaJSONArray imageSlidersArray = imageSlidersObj.getJSONArray("imageSlider");
                            // A store with a null or empty imageSlider array is skipped before
                            // anything is built for it.
                            if (null != imageSlidersArray && imageSlidersArray.length() > 0) {
                                // Any exception while building one store is swallowed, and that
                                // store is left out of the list while the others are still added.
                                try {
                                    PremiumStoresContent premiumStoresContent = new PremiumStoresContent();
                                    premiumStoresContent.mImageSlider = parseImageSliders(imageSlidersArray);
                                    premiumStoresContent.mStoreName = imageSlidersObj.getString("storeName");
                                    premiumStoresContent.mStoreHeaderBtnText = imageSlidersObj.getString("storeHeaderBtnText");
                                    premiumStoresContent.mClickthroughUrl = imageSlidersObj.getString("clickThrough");
                                    premiumStoresContent.mStoreId = imageSlidersObj.getString("storeId");
                                    premiumStores.mPremiumStoresContents.add(premiumStoresContent);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
                // The list exists whenever the content array was non-null, so the emptiness check
                // is what decides whether the section is shown.
                if (premiumStores.mPremiumStoresContents != null && !premiumStores.mPremiumStoresContents.isEmpty()) {
                    premiumStores.mMoreClickthrough = premiumStoreObj.getString("showMoreClickThrough");
                    premiumStores.mPremiumStoreBanner = parseBestDeals(premiumStoreObj.getJSONObject("bannerImage"));
                    return premiumStores;
                }
            }
            return null;
        }

        /**
         * Each banner is mapped by Gson from its own JSON text. Null results are skipped, but any
         * exception, including a null input array, turns the whole list into null and is logged.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBannerSlider) {
            try {
                List<MessageBanner> result = new ArrayList<MessageBanner>();
                for (int i = 0; i < messageBannerSlider.length(); ++i) {
                    IndiaJSONObject jobj = messageBannerSlider.getJSONObject(i);
                    MessageBanner mbObj = GsonUtils.get().fromJson(jobj.toString(), MessageBanner.class);
                    if (mbObj != null) {
                        result.add(mbObj);
                    }
                }
                return result;
            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * Gson maps the box into a DTO, which then converts itself. Any failure, such as a null
         * apObj, yields null instead of stopping the landing parse.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject apObj) {
            try {
                AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
                advancePromotionDto = GsonUtils.get().fromJson(apObj.toString(), AdvancePromotionDto.class);
                return advancePromotionDto.toAdvancePromotion();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * viewAllClickThroughUrl is read before the article check, so it is kept even when there
         * are no articles. In that case articles is an empty list, not null.
         */
        private BlogContent parseBlogContent(IndiaJSONObject jobj) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = jobj.getString("viewAllClickThroughUrl");

            blogContent.articles = new ArrayList<>();
            IndiaJSONArray articlesObj = jobj.getJSONArray("articles");
            if(articlesObj == null || articlesObj.length()<=0){
                return blogContent;
            }
            for (int i = 0; i < articlesObj.length(); ++i) {
                IndiaJSONObject item = articlesObj.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                article.image.altText = img.getString("altText");
                article.image.url = img.getString("url");
                article.clickThroughUrl = item.getString("clickThroughUrl");
                article.name = item.getString("name");
                // Unlike the other helpers, each article also carries an external flag, read with
                // getBoolean.
                article.external = item.getBoolean("external");
                article.mabsRefId = item.getString("mabsRefId");
                blogContent.articles.add(article);
            }

            return  blogContent;
        }

        /**
         * Throws JSONException from the promotion-slot parse. Because this is called only when
         * dailyStore exists, that exception fails the whole run.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject dailyStoreObj) throws JSONException {
            IndiaJSONObject banner = dailyStoreObj.getJSONObject("banner");

            DailyStoreContent dailyStoreContents = new DailyStoreContent();
            dailyStoreContents.setFgColor(banner.getString("fgColor"));
            IndiaJSONObject promotionImage = banner.getJSONObject("image");
            dailyStoreContents.url = promotionImage.getString("url");
            dailyStoreContents.altText = promotionImage.getString("altText");
            dailyStoreContents.clickThroughUrl = banner.getString("clickThroughUrl");
            // The promotionSlot array is handed over as a plain JSONArray, and parseStoreOfTheDay
            // rewraps each element itself.
            dailyStoreContents.promotionSlots = parseStoreOfTheDay(dailyStoreObj.getJSONArray("promotionSlot"));
            dailyStoreContents.setBgColor(banner.getString("bgColor"));

            return dailyStoreContents;
        }

        /**
         * One ImageComponent per element, in array order, with image url and altText plus the
         * item's clickThroughUrl and mabsRefId; no element is skipped.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jarr) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();
            for (int i = 0; i < jarr.length(); ++i) {
                IndiaJSONObject item = jarr.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                ImageComponent imgComp = new ImageComponent();
                imgComp.url = img.getString("url");
                imgComp.altText = img.getString("altText");
                imgComp.clickThroughUrl = item.getString("clickThroughUrl");
                imgComp.mMabsRefId = item.getString("mabsRefId");
                result.add(imgComp);
            }
            return result;
        }

        /**
         * Same mapping as parseFamousBrands but into LandingImageComponent, which also keeps the
         * item's bgColor.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray jarr) {
            List<LandingImageComponent> result = new ArrayList<LandingImageComponent>();
            for (int i = 0; i < jarr.length(); ++i) {
                IndiaJSONObject item = jarr.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                LandingImageComponent imgComp = new LandingImageComponent();
                imgComp.url = img.getString("url");
                imgComp.altText = img.getString("altText");
                imgComp.bgColor = item.getString("bgColor");
                imgComp.clickThroughUrl = item.getString("clickThroughUrl");
                imgComp.mMabsRefId = item.getString("mabsRefId");
                result.add(imgComp);
            }
            return result;
        }

        /**
         * Unlike the other list helpers, it drops items whose image is null or has no url key, so
         * the B-section list may be shorter than the source array.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray jarr) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();
            for (int i = 0; i < jarr.length(); ++i) {
                IndiaJSONObject item = jarr.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                ImageComponent imgComp = new ImageComponent();
                if (img != null && img.has("url")) {
                    imgComp.url = img.getString("url");
                    imgComp.altText = img.getString("altText");
                    imgComp.clickThroughUrl = item.getString("clickThroughUrl");
                    imgComp.mMabsRefId = item.getString("mabsRefId");
                    result.add(imgComp);
                }
            }
            return result;
        }

        /**
         * Same field mapping as parseFamousBrands, kept separate for the recommended-brands
         * section.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray jarr) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();
            for (int i = 0; i < jarr.length(); ++i) {
                IndiaJSONObject item = jarr.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                ImageComponent imgComp = new ImageComponent();
                imgComp.url = img.getString("url");
                imgComp.altText = img.getString("altText");
                imgComp.clickThroughUrl = item.getString("clickThroughUrl");
                imgComp.mMabsRefId = item.getString("mabsRefId");
                result.add(imgComp);
            }
            return result;
        }

        /**
         * Shared single-image parser, also used for the voucher and premium-store banners. It
         * returns null when the object or its image is null.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject bdObj) {
            if (bdObj != null) {
                IndiaJSONObject img = bdObj.getJSONObject("image");
                if (img != null) {
                    ImageComponent imgComp = new ImageComponent();
                    imgComp.url = img.getString("url");
                    imgComp.altText = img.getString("altText");
                    imgComp.clickThroughUrl = bdObj.getString("clickThroughUrl");
                    imgComp.mMabsRefId = bdObj.getString("mabsRefId");
                    return imgComp;
                }
            }
            return null;
        }

        /**
         * Like parseBestDeals but without mabsRefId; it is used for the mechanics divider.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject imageComponent) {
            if (imageComponent != null) {
                IndiaJSONObject img = imageComponent.getJSONObject("image");
                if (img != null) {
                    ImageComponent imgComp = new ImageComponent();
                    imgComp.url = img.getString("url");
                    imgComp.altText = img.getString("altText");
                    imgComp.clickThroughUrl = imageComponent.getString("clickThroughUrl");
                    return imgComp;
                }
            }
            return null;
        }

        /**
         * Besides the image, it keeps the colour strings as given and the hideButton flag; it
         * returns null when the object or its image is null.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject ttObj) {
            if (ttObj != null) {
                IndiaJSONObject img = ttObj.getJSONObject("image");
                if (img != null) {
                    ThankfulTopTenImageComponent imgComp = new ThankfulTopTenImageComponent();
                    imgComp.url = img.getString("url");
                    imgComp.altText = img.getString("altText");
                    imgComp.clickThroughUrl = ttObj.getString("clickThroughUrl");
                    imgComp.bgColor = ttObj.getString("bgColor");
                    imgComp.fgColor = ttObj.getString("fgColor");
                    imgComp.mMoreButtonFontColor = ttObj.getString("btnFontColor");
                    imgComp.mMoreButtonBackgroundColor = ttObj.getString("btnBgColor");
                    imgComp.hideButton = ttObj.getBoolean("hideButton");
                    return imgComp;
                }
            }
            return null;
        }

        /**
         * Each promotion keeps its name, description and featuredPromotionCode alongside the image
         * and link. Every element is mapped, none is filtered.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jarr) {
            List<FeaturePromotion> result = new ArrayList<>();
            for (int i = 0; i < jarr.length(); ++i) {
                IndiaJSONObject item = jarr.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                FeaturePromotion promotion = new FeaturePromotion();
                promotion.url = img.getString("url");
                promotion.altText = img.getString("altText");
                promotion.name = item.getString("name");
                promotion.description = item.getString("description");
                promotion.featuredPromotionCode = item.getString("featuredPromotionCode");
                promotion.clickThroughUrl = item.getString("clickThroughUrl");
                promotion.mabsRefId = item.getString("mabsRefId");
                result.add(promotion);
            }
            return result;
        }

        /**
         * Review items keep a title instead of a mabsRefId.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray jarr) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();
            for (int i = 0; i < jarr.length(); ++i) {
                IndiaJSONObject item = jarr.getJSONObject(i);
                IndiaJSONObject img = item.getJSONObject("image");

                ImageComponent imgComp = new ImageComponent();
                imgComp.url = img.getString("url");
                imgComp.altText = img.getString("altText");
                imgComp.clickThroughUrl = item.getString("clickThroughUrl");
                imgComp.title = item.getString("title");
                result.add(imgComp);
            }
            return result;
        }

        /**
         * A '#' is added when missing, so "FF0000" becomes "#FF0000" and parses to opaque red
         * (0xFFFF0000). A null or unparseable string is logged and gives Color.TRANSPARENT.
         */
        private int parseMechanicReviewColor(String sColor) {
            int result = Color.TRANSPARENT;
            try {
                if(!sColor.startsWith("#"))
                {
                    sColor = "#"+sColor;
                }
                result = Color.parseColor(sColor);
            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }
            return result;
        }

        /**
         * A null array gives an empty list. Slots without a usable image are dropped, so the
         * result can be shorter than the input.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jarr) throws JSONException {
            List<StoreContent.PromotionSlot> result = new ArrayList<>();
            if(jarr == null) {
                return result;
            }
            for (int i = 0; i < jarr.length(); ++i) {
                // optJSONObject skips elements that are not objects instead of throwing.
                JSONObject jItem = jarr.optJSONObject(i);
                if(jItem != null) {
                    // The element is rewrapped through its JSON text so the IndiaJSONObject
                    // accessors can be used on it.
                    IndiaJSONObject item = new IndiaJSONObject(jItem.toString());
                    DailyStoreContent.PromotionSlot slot = new DailyStoreContent.PromotionSlot();
                    boolean fAdd = false;

                    // A plain image comes first. Product images are only consulted when this
                    // leaves slot.url empty.
                    if (item.has("image") && item.optJSONObject("image") != null) {
                        IndiaJSONObject img = item.getJSONObject("image");
                        slot.url = img.getString("url");
                        slot.altText = img.getString("altText");
                    }

                    boolean isProductImages = item.has("productImages") && item.optJSONArray("productImages") != null;
                    if (StringUtils.isNullOrEmpty(slot.url) && isProductImages) {
                        //parse product images
                        IndiaJSONArray array = item.getJSONArray("productImages");
                        slot.images = new ArrayList<>();

                        // Product images with an empty url are left out.
                        for (int j = 0; j < array.length(); ++j) {
                            IndiaJSONObject productImg = array.getJSONObject(j);
                            ImageComponent imgComp = new ImageComponent();
                            imgComp.url = productImg.getString("url");
                            imgComp.altText = productImg.getString("altText");

                            if (!StringUtils.isNullOrEmpty(imgComp.url)) {
                                slot.images.add(imgComp);
                            }
                        }

                        // If only has 1 image, treat it as same as ordinary image
                        if (slot.images.size() == 1) {
                            // Example: two product images where one has an empty url leave one
                            // image, which moves into url/altText, and the list is cleared, so the
                            // slot is shown as a single image.
                            slot.url = slot.images.get(0).url;
                            slot.altText = slot.images.get(0).altText;
                            slot.images.clear();
                        }
                    }

                    // A slot is kept when it has a url or at least one product image. With two or
                    // more valid product images, url stays empty and the list is used.
                    if ((slot.images != null && !slot.images.isEmpty()) || !StringUtils.isNullOrEmpty(slot.url)) {
                        fAdd = true;
                    }

                    // These text fields are read even for slots that will be dropped, so a
                    // JSONException here fails the whole parse regardless.
                    slot.name = item.getString("name");
                    slot.headline = item.getString("headline");
                    slot.clickThroughUrl = item.getString("clickThroughUrl");

                    if (fAdd) {
                        result.add(slot);
                    }
                }
            }

            return result;
        }

        /**
         * Used for both the mechanics and the O2O banner. It reads the nested
         * "landingCampaignBannner" key as spelled, and does not check it or its image and buttons
         * for null.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject mechObj) {
            IndiaJSONObject landingCampaignBanObj = mechObj.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner landingCampaignBanner = new LandingCampaignBanner();
            landingCampaignBanner.showBanner = landingCampaignBanObj.getBoolean("showBanner");
            landingCampaignBanner.showButton = landingCampaignBanObj.getBoolean("showButton");
            landingCampaignBanner.image = parseMechanicBannerImage(landingCampaignBanObj.getJSONObject("image"));
            landingCampaignBanner.upperButton = parserMechanicBannerButton(landingCampaignBanObj.getJSONObject("upperButton"));
            landingCampaignBanner.lowerButton = parserMechanicBannerButton(landingCampaignBanObj.getJSONObject("lowerButton"));
            landingCampaignBanner.mabsRefId = landingCampaignBanObj.getString("mabsRefId");
            return landingCampaignBanner;
        }

        /**
         * The banner image carries its own clickThroughUrl inside the image object, unlike the
         * section images, which take it from the parent.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject imageObj) {
            ImageComponent imgComp = new ImageComponent();
            imgComp.url = imageObj.getString("url");
            imgComp.altText = imageObj.getString("altText");
            imgComp.clickThroughUrl = imageObj.getString("clickThroughUrl");
            return imgComp;
        }

        /**
         * Only the button's click-through URL is taken.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject buttonObj) {
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = buttonObj.getString("clickThroughUrl");
            return button;
        }

        /**
         * Runs on the worker thread: fetch, parse, then post the outcome to mInternalHandler so
         * the Callback runs on the handler's thread instead of here.
         */
        @Override
        public void run() {
            // Starts as an empty string so the maintenance check below has a value to inspect even
            // when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                // mSportsLanding is read when the posted runnable runs. By then parseJSON has
                // returned, so the object is complete.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mSportsLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // If the raw response is recognised as a Hybris maintenance reply, the failure is
                // reported as HybrisMaintenanceException built from that response. Otherwise the
                // original exception, for example the IllegalStateException from parseErrors, is
                // passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }
                // mException is set before posting, so the runnable always sees the failure chosen
                // above.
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
    }

    /**
     * Replaces any earlier callback. Because delivery reads the field later, the latest callback
     * set before the post runs receives the result.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

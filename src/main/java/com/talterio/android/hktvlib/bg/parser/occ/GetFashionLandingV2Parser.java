/*
 * Turns the fashion landing page response into a FashionLandingV2 and hands it to a registered
 * callback. parseAll takes the raw response text out of the Bundle, starts a new background thread
 * running a Parser, and returns at once, so its true result only means that parsing was started.
 * The Parser fills one FashionLandingV2 section by section while holding a lock shared by every
 * Parser of the same outer object. It then posts either onSuccess or onFailure through a Handler,
 * so the callback runs on the thread the Handler is bound to rather than on the worker thread.
 * Sections read without a has() check or a local catch let their exceptions fail the whole parse,
 * while the others are skipped or left null.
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
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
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
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the response stored under the key used in parseAll; the landing is delivered only
 * through the Callback set with setCallback, never as a return value.
 */
public class GetFashionLandingV2Parser extends HKTVParser {

    /**
     * Receives onSuccess or onFailure for a parse started by parseAll, on the Handler's thread,
     * provided a callback is set when the posted message runs.
     */
    public interface Callback {
        void onSuccess(FashionLandingV2 landing);
        void onFailure(Exception exception);
    }

    /**
     * Read inside the posted runnables, not when parsing starts, so a callback set after parseAll
     * but before delivery still receives the result; a null callback drops it silently.
     */
    private Callback mCallback;

    /**
     * Monitor taken by parseJSON, so parses started by repeated parseAll calls on this object fill
     * their landings one at a time instead of interleaving.
     */
    private Object mLock = new Object();

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this parser; that thread needs a Looper, and it is where both callback
     * methods run.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Worker body for one response; each parseAll creates a fresh instance, so its response,
     * result and exception fields belong to that single parse.
     */
    private class Parser implements Runnable {

        /**
         * The raw text is kept so the catch block in run can also test it for a maintenance reply.
         */
        private String mResponse;

        /**
         * Assigned at the start of parseJSON and handed to onSuccess only when parseJSON returns
         * without throwing.
         */
        private FashionLandingV2 mFashionLanding;

        /**
         * Set only in the catch block of run, then read by the posted failure runnable.
         */
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // Any exception from any section, including the IllegalStateException raised for
            // server error entries, lands in the catch below.
            try {
                parseJSON(mResponse);
                // Posting moves delivery off the worker thread onto the Handler's thread, after
                // the whole landing has been filled.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onSuccess(mFashionLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response text, not the caught exception, decides whether this is a
                // maintenance reply; when it is, the original exception is replaced by a
                // HybrisMaintenanceException built from that text.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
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

        private void parseJSON(String json) {

            // Built outside the lock; only the field filling below is serialized between parses.
            IndiaJSONObject jsonObj = new IndiaJSONObject(json);

            synchronized(mLock) {
                // Fields are set in the order below; a throw partway leaves the later ones unset,
                // but a landing that threw is never passed to onSuccess.
                mFashionLanding = new FashionLandingV2();//init for first time

                /** banner */
                mFashionLanding.imageSliders = parseImageSliders(jsonObj.getJSONArray("imageSlider"));
                mFashionLanding.famousBrands = parseFamousBrands(jsonObj.getJSONArray("famousBrand"));
                mFashionLanding.mainCats = parseMainCats(jsonObj.getJSONArray("categories"));
                // Promotion banners with an empty image url are dropped, so this list can be
                // shorter than the JSON array.
                mFashionLanding.promotions = parseStoresAndPromotions(jsonObj.getJSONArray("stylePromotionBanners"));
                mFashionLanding.preselectedCategoryCode = jsonObj.getString("preselectedCategoryCode") ;
                mFashionLanding.allPromotions = parseAllPromotions(jsonObj.getJSONArray("allPromotion"));

                /** merchanic review */
                mFashionLanding.merchanicsReviews = parseMechanicReview(jsonObj.getJSONArray("mechanicsReview"));

                // Daily store, both mechanics banners, the review colour and blog content are read
                // only when their key is present; an absent key leaves that field unset by this
                // method.
                if (jsonObj.has("dailyStore")) {
                    mFashionLanding.storesOfTheDay = parseDailyStore(jsonObj.getJSONObject("dailyStore"));
                }

                if(jsonObj.has("mechanicsBanner") )
                    mFashionLanding.mLandingMechanicBanner = parseMechanicBanner(jsonObj.getJSONObject("mechanicsBanner"));
                if(jsonObj.has("O2OBanner")) {
                    // The O2O banner has the same layout as the mechanics banner, so the same
                    // parser fills it.
                    mFashionLanding.mO2OBanner = parseMechanicBanner(jsonObj.getJSONObject("O2OBanner"));
                }

                if(jsonObj.has("mechanicsReviewbgColor") )
                    mFashionLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(jsonObj.getString("mechanicsReviewbgColor"));

                // Top ten, premium stores, vouchers, advance promotion, message banners and
                // divider are read without a has() check; premium stores, vouchers, advance
                // promotion and message banners handle some or all of their own errors and yield
                // null instead.
                mFashionLanding.promotedTop10 = parseThankfulTopTen(jsonObj.getJSONObject("promotedTop10"));

                mFashionLanding.premiumStores = parsePremiumStores(jsonObj.getJSONObject("premiumStores"));
                mFashionLanding.mStoreVouchers = parseStoreVoucher(jsonObj.getJSONObject("promotedStoresVoucher"));
                mFashionLanding.mAdvancePromotion = parseAdvancePromotion(jsonObj.getJSONObject("advancePromotionBox"));
                mFashionLanding.messageBanner = parseMessageBanner(jsonObj.getJSONArray("messageBannerSlider"));
                // Personalized card sliders are parsed by a shared helper rather than by a method
                // of this class.
                mFashionLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(jsonObj.getJSONArray("personalizedCardSlider"));
                mFashionLanding.mMechanicDivider = parseBestDeals(jsonObj.getJSONObject("mechanicsDivider"));
                if (jsonObj.has("blogContent")){
                    mFashionLanding.blogContent = parseBlogContent(jsonObj.getJSONObject("blogContent"));
                }
                // Decoded a second time from the full response string with Gson, independently of
                // the IndiaJSON wrapper used for the other sections.
                mFashionLanding.topCategoriesPages = GsonUtils.get().fromJson(json, TopCategoriesPagesDto.class).getTopCategoriesPages();

                // Runs last, so a response carrying an errors entry still goes through every
                // section and then fails with that entry's message instead of succeeding.
                parseErrors(jsonObj.getJSONArray("errors"));
            }

        }

        /**
         * Each element must hold an image object; url and altText come from it, while bgColor,
         * clickThroughUrl and mabsRefId come from the element itself. Premium stores reuse this
         * for their own sliders, and an empty array gives an empty list.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray jsonArray) {
            IndiaJSONObject imageObj;
            IndiaJSONObject jsonObj;
            List<LandingImageComponent> ret = new ArrayList<LandingImageComponent>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                imageObj = jsonObj.getJSONObject("image"); 
                LandingImageComponent item = new LandingImageComponent();
                item.url = imageObj.getString("url");
                item.altText = imageObj.getString("altText");
                item.bgColor = jsonObj.getString("bgColor");
                item.clickThroughUrl = jsonObj.getString("clickThroughUrl");
                item.mMabsRefId = jsonObj.getString("mabsRefId");
                ret.add(item);
            }

            return ret;
        }

        /**
         * Same shape as an image slider element, minus bgColor; every element is kept.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray) {
            IndiaJSONObject jsonObj;
            IndiaJSONObject imageObj;
            List<ImageComponent> ret = new ArrayList<ImageComponent>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                imageObj = jsonObj.getJSONObject("image");
                ImageComponent item = new ImageComponent();
                item.url = imageObj.getString("url");
                item.altText = imageObj.getString("altText");
                item.clickThroughUrl = jsonObj.getString("clickThroughUrl");
                item.mMabsRefId = jsonObj.getString("mabsRefId");
                ret.add(item);
            }

            return ret;
        }

        /**
         * Each category needs a cover.image object and a promotion object with its own image; the
         * cover and the promotion are flattened into one MainCat.
         */
        private List<FashionLandingV2.MainCat> parseMainCats(IndiaJSONArray jsonArray) {
            IndiaJSONObject jsonObj;
            IndiaJSONObject imageObj;
            IndiaJSONObject promotionObj;
            IndiaJSONObject promotionImageObj;
            List<FashionLandingV2.MainCat> ret = new ArrayList<FashionLandingV2.MainCat>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                imageObj = jsonObj.getJSONObject("cover").getJSONObject("image");
                promotionObj = jsonObj.getJSONObject("promotion");
                promotionImageObj = promotionObj.getJSONObject("image");
                FashionLandingV2.MainCat item = new FashionLandingV2.MainCat();
                item.mainCatCode = jsonObj.getString("categoryCode");
                item.mainCatName = jsonObj.getString("categoryName");
                item.coverUrl = imageObj.getString("url");
                item.coverAltText = imageObj.getString("altText");

                item.promotionUrl = promotionImageObj.getString("url");
                item.promotionAltText = promotionImageObj.getString("altText");
                item.promotionName = promotionObj.getString("name");
                item.promotionClickThroughUrl = promotionObj.getString("clickThroughUrl");

                ret.add(item);
            }
            return ret;
        }

        private List<NameImageComponent> parseStoresAndPromotions(IndiaJSONArray jsonArray) {
            IndiaJSONObject jsonObj;
            IndiaJSONObject imageObj;
            List<NameImageComponent> ret = new ArrayList<NameImageComponent>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                imageObj = jsonObj.getJSONObject("image");
                NameImageComponent item = new NameImageComponent();
                item.url = imageObj.getString("url");
                item.altText = imageObj.getString("altText");
                item.name = jsonObj.getString("name");
                item.clickThroughUrl = jsonObj.getString("clickThroughUrl");

                // Items with a null or empty image url are skipped; for example, an array of three
                // whose second item has url "" yields the first and third, in order.
                if(!StringUtils.isNullOrEmpty(item.url)) {
                    ret.add(item);
                }
            }
            return ret;
        }

        /**
         * Every entry is kept, with its image fields plus name, description, promotion code,
         * clickThroughUrl and mabsRefId.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray jsonArray) {
            IndiaJSONObject jsonObj;
            IndiaJSONObject imageObj;
            List<FeaturePromotion> ret = new ArrayList<FeaturePromotion>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                imageObj = jsonObj.getJSONObject("image");
                FeaturePromotion item = new FeaturePromotion();
                item.url = imageObj.getString("url");
                item.altText = imageObj.getString("altText");
                item.name = jsonObj.getString("name");
                item.description = jsonObj.getString("description");
                item.featuredPromotionCode = jsonObj.getString("featuredPromotionCode");
                item.clickThroughUrl = jsonObj.getString("clickThroughUrl");
                item.mabsRefId = jsonObj.getString("mabsRefId");
                ret.add(item);
            }
            return ret;
        }

        /**
         * Builds one slider-like component from a single object: image url and altText plus
         * bgColor and clickThroughUrl, without mabsRefId.
         */
        private LandingImageComponent parseBanner(IndiaJSONObject jsonObj) {
            IndiaJSONObject imageObj = jsonObj.getJSONObject("image");
            LandingImageComponent ret = new LandingImageComponent();
            ret.url = imageObj.getString("url");
            ret.altText = imageObj.getString("altText");
            ret.bgColor = jsonObj.getString("bgColor");
            ret.clickThroughUrl = jsonObj.getString("clickThroughUrl");


            return ret;
        }

        /**
         * Turns the first readable error entry into an IllegalStateException carrying its message;
         * a null or empty array does nothing.
         */
        private void parseErrors(IndiaJSONArray errorArray){
            if(errorArray == null){
                return;
            }
            // Any other exception while reading the entries is swallowed by the second catch,
            // which also ends the loop, so a malformed entry lets the parse go on and succeed.
            try{
                int errors = errorArray.length();

                for(int i = 0; i < errors;i++){
                    IndiaJSONObject error = errorArray.getJSONObject(i); //only the first error is reported
                    if(error != null){
                        // Throwing here ends the loop, so later entries are never looked at.
                        throw new IllegalStateException(error.getString("message"));
                    }
                }
            }catch(IllegalStateException e){
                // Rethrown so the server error reaches run and becomes onFailure.
                throw e;
            }catch(Exception e){

            }
        }


        /**
         * Review tiles carry a title in addition to the image and clickThroughUrl; mabsRefId is
         * not read here.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray jsonArray) {
            IndiaJSONObject jsonObj;
            IndiaJSONObject imageObj;

            List<ImageComponent> ret = new ArrayList<ImageComponent>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                imageObj = jsonObj.getJSONObject("image");
                ImageComponent item = new ImageComponent();
                item.url = imageObj.getString("url");
                item.altText = imageObj.getString("altText");
                item.clickThroughUrl = jsonObj.getString("clickThroughUrl");
                item.title = jsonObj.getString("title");

                ret.add(item);
            }

            return ret;
        }

        /**
         * Returns null when the object or its image is null; otherwise reads the image, the fore
         * and background colours, the more-button colours and the hideButton flag.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject jsonObj) {
            if(jsonObj != null) {
                IndiaJSONObject imageObj = jsonObj.getJSONObject("image");
                if(imageObj != null) {
                    ThankfulTopTenImageComponent tempImageComp = new ThankfulTopTenImageComponent();
                    tempImageComp.url = imageObj.getString("url");
                    tempImageComp.altText = imageObj.getString("altText");
                    tempImageComp.clickThroughUrl = jsonObj.getString("clickThroughUrl");
                    tempImageComp.bgColor = jsonObj.getString("bgColor");
                    tempImageComp.fgColor = jsonObj.getString("fgColor");
                    tempImageComp.mMoreButtonFontColor = jsonObj.getString("btnFontColor");
                    tempImageComp.mMoreButtonBackgroundColor = jsonObj.getString("btnBgColor");
                    tempImageComp.hideButton = jsonObj.getBoolean("hideButton");
                    return tempImageComp;
                }
            }
            return null;
        }

        /**
         * Banner colours, image and click-through come from the nested banner object, while the
         * slots come from the sibling promotionSlot array.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject jsonObj) {
            IndiaJSONObject bannerObj = jsonObj.getJSONObject("banner");
            DailyStoreContent ret = new DailyStoreContent();

            ret.setFgColor(bannerObj.getString("fgColor"));

            IndiaJSONObject imageObj = bannerObj.getJSONObject("image");


            ret.url = imageObj.getString("url");
            ret.altText = imageObj.getString("altText");
            ret.clickThroughUrl = bannerObj.getString("clickThroughUrl");
            // Slots are filtered in parseStoreOfTheDay, so this list may be shorter than the
            // array.
            ret.promotionSlots = parseStoreOfTheDay(jsonObj.getJSONArray("promotionSlot"));
            ret.setBgColor(bannerObj.getString("bgColor"));

            return ret;
        }

        /**
         * Decodes the whole object with Gson and converts the DTO; any exception, including the
         * one from a null object, yields null instead of failing the landing.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject jsonObj) {
            try {
                AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
                advancePromotionDto = GsonUtils.get().fromJson(jsonObj.toString(), AdvancePromotionDto.class);

                return advancePromotionDto.toAdvancePromotion();
            } catch (Exception e) {
                //null will be assigned to AdvancePromotion
            }
            return null;
        }

        /**
         * Each element is decoded on its own with Gson, and null decodes are skipped. One failing
         * element discards the whole list: the method logs and returns null rather than a partial
         * list.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray jsonArray) {
            try {
                List<MessageBanner> banners = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    IndiaJSONObject object = jsonArray.getJSONObject(i);

                    MessageBanner banner = GsonUtils.get().fromJson(object.toString(), MessageBanner.class);

                    if (banner != null) {
                        banners.add(banner);
                    }
                }
                return banners;

            } catch (Exception e) {
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
            }
            return null;
        }

        /**
         * Buttons and image sit one level down under the landingCampaignBannner key; exceptions
         * here are not caught, so a malformed banner fails the whole parse.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject jsonObj) {
            IndiaJSONObject landingCampaignBanner = jsonObj.getJSONObject("landingCampaignBannner");

            LandingCampaignBanner mechanicBanner = new LandingCampaignBanner();

            mechanicBanner.showBanner = landingCampaignBanner.getBoolean("showBanner");
            mechanicBanner.showButton = landingCampaignBanner.getBoolean("showButton");
            mechanicBanner.image = parseMechanicBannerImage(landingCampaignBanner.getJSONObject("image"));
            mechanicBanner.upperButton = parserMechanicBannerButton(landingCampaignBanner.getJSONObject("upperButton"));
            mechanicBanner.lowerButton = parserMechanicBannerButton(landingCampaignBanner.getJSONObject("lowerButton"));
            mechanicBanner.mabsRefId = landingCampaignBanner.getString("mabsRefId");


            return mechanicBanner;
        }

        /**
         * Returns null when the input is null, when no entry survives, or when an error escapes
         * the per-entry catch. Example: three entries where the first has an empty imageSlider and
         * the second fails reading storeId give a list holding only the third.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject premiumStoreObj){
            PremiumStores premiumStores = null;
            try {
                if (premiumStoreObj != null) {
                    premiumStores = new PremiumStores();
                    IndiaJSONArray premiumStoreContents = premiumStoreObj.getJSONArray("premiumStoreContents");
                    if(premiumStoreContents != null){
                        premiumStores.mPremiumStoresContents = new ArrayList<>();
                        for(int i = 0; i < premiumStoreContents.length(); i++){
                            IndiaJSONObject tempPremium = premiumStoreContents.getJSONObject(i);
                            if(tempPremium != null){
                                IndiaJSONArray imageSlider = tempPremium.getJSONArray("imageSlider");
                                // Entries without a non-empty slider are skipped silently.
                                if(imageSlider != null  && imageSlider.length() > 0){
                                    // A failure drops only this entry, because it is added to the
                                    // list as the last step.
                                    try {
                                        PremiumStoresContent premiumStoresContent = new PremiumStoresContent();
                                        premiumStoresContent.mImageSlider = parseImageSliders(imageSlider);
                                        premiumStoresContent.mStoreName = tempPremium.getString("storeName");
                                        premiumStoresContent.mStoreHeaderBtnText = tempPremium.getString("storeHeaderBtnText");
                                        premiumStoresContent.mClickthroughUrl = tempPremium.getString("clickThrough");
                                        premiumStoresContent.mStoreId = tempPremium.getString("storeId");
                                        premiumStores.mPremiumStoresContents.add(premiumStoresContent);

                                    }catch (Exception e){
                                        //continue if no data
                                    }
                                }
                            }
                        }
                    }

                    // An empty result is reported as null, so callers see either null or at least
                    // one store.
                    if(premiumStores.mPremiumStoresContents == null || premiumStores.mPremiumStoresContents.isEmpty()){
                        //if no Premium Store contents, return null for this
                        return null;
                    }

                    // Read only after at least one entry is kept; a failure here still turns the
                    // whole result into null through the outer catch.
                    premiumStores.mMoreClickthrough = premiumStoreObj.getString("showMoreClickThrough");
                    premiumStores.mPremiumStoreBanner = parseBestDeals(premiumStoreObj.getJSONObject("bannerImage"));


                }
            } catch (Exception e){
                return null;
            }

            return premiumStores;
        }

        /**
         * Builds voucher contents from voucherContents and attaches the banner from bannerImage.
         * Returns null for a null input, a null voucherContents array or a JSONException; other
         * exception types are not caught here and fail the whole parse.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject jsonObj){
            if(jsonObj != null) {
                try {
                StoreVouchers storeVouchers = new StoreVouchers();
                storeVouchers.mVoucherContents = new ArrayList<>();
                IndiaJSONArray voucherArray = jsonObj.getJSONArray("voucherContents");
                if(voucherArray != null){
                    for(int i = 0; i < voucherArray.length(); i++){
                        VoucherContent voucherContent = new VoucherContent();
                        IndiaJSONObject tempVoucher = voucherArray.getJSONObject(i);
                        IndiaJSONObject storeObj = tempVoucher.getJSONObject("store");
                        //////////////////////////////////////////////////////////////
                        // store object within array
                        //////////////////////////////////////////////////////////////
                        if(storeObj != null) {
                            HKTVStoreObject hktvStoreObject = new HKTVStoreObject();
                            // An entry whose store name, store click-through, voucher prefix or
                            // voucher display value is null or empty is skipped with continue, and
                            // whatever was already set on its VoucherContent is discarded.
                            if(TextUtils.isEmpty(storeObj.getString("storeName")))
                                continue;
                            hktvStoreObject.setStoreName(storeObj.getString("storeName"));
                            hktvStoreObject.setStoreCode(storeObj.getString("storeCode"));
                            if(TextUtils.isEmpty(storeObj.getString("storeClickThrough")))
                                continue;
                            hktvStoreObject.setStoreClickThrough(storeObj.getString("storeClickThrough"));
                            IndiaJSONObject storeLogoObj = storeObj.getJSONObject("storeLogos");
                            if(storeLogoObj != null){
                                HKTVStoreLogo storeLogo = new HKTVStoreLogo();
                                storeLogo.setLogoUrl(storeLogoObj.getString("logo_url"));
                                storeLogo.setBannerUrl(storeLogoObj.getString("banner_url"));
                                hktvStoreObject.setHKTVStoreLogo(storeLogo);
                            }
                            // An entry without a store object is still kept, just with no store
                            // set.
                            voucherContent.setStoreObject(hktvStoreObject);
                        }
                        //////////////////////////////////////////////////////////////
                        // end of store object within array
                        //////////////////////////////////////////////////////////////
                        // starting of displayImage array
                        //////////////////////////////////////////////////////////////

                        JSONArray displayImageArray = tempVoucher.getJSONArray("promotedSkuImage");
                        // promotedSkuImage entries are copied as strings, in array order, into a
                        // list created on first use.
                        if(displayImageArray != null){
                            if(voucherContent.mPromotedSkuDisplayImage == null)
                                voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                            for(int k = 0; k < displayImageArray.length(); k ++){
                                voucherContent.mPromotedSkuDisplayImage.add(displayImageArray.getString(k));
                            }
                        }

                        IndiaJSONArray imageArray = tempVoucher.getJSONArray("promotedSkus");
                        // Each non-null sku object adds its imageUrl and product_id; the list is
                        // set even when it is empty.
                        if(imageArray != null){
                            List<PromotedSku> promotedSkus = new ArrayList<>();
                            for(int j = 0; j < imageArray.length(); j++){
                                IndiaJSONObject skus = imageArray.getJSONObject(j);
                                if(skus != null){
                                    PromotedSku promotedSku = new PromotedSku();
                                    promotedSku.setImageUrl(skus.getString("imageUrl"));
                                    promotedSku.setProductId(skus.getString("product_id"));
                                    promotedSkus.add(promotedSku);
                                }
                            }
                            voucherContent.setPromotedSkus(promotedSkus);
                        }
                        //////////////////////////////////////////////////////////////
                        //end of promotedSkus array within array
                        //////////////////////////////////////////////////////////////
                        //////////////////////////////////////////////////////////////
                        //starting of voucher object within array
                        //////////////////////////////////////////////////////////////
                        IndiaJSONObject voucherObj = tempVoucher.getJSONObject("voucher");
                        if(voucherObj != null) {
                            StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
                            // Same skip rule as the store block: the prefix and the display value
                            // must be non-empty, or the entry is dropped.
                            if(TextUtils.isEmpty(voucherObj.getString("voucherPrefix")))
                                continue;
                            storeVoucherDetail.setVoucherPrefix(voucherObj.getString("voucherPrefix"));
                            if(TextUtils.isEmpty(voucherObj.getString("voucherDisplayValue")))
                                continue;
                            storeVoucherDetail.setVoucherDisplayValue(voucherObj.getString("voucherDisplayValue"));
                            storeVoucherDetail.setVoucherDesc(voucherObj.getString("voucherDesc"));
                            storeVoucherDetail.setVoucherValidDateFormatted(voucherObj.getString("voucherValidDateFormatted"));
                            storeVoucherDetail.setVoucherTnc(voucherObj.getString("voucherTnc"));
                            storeVoucherDetail.setVoucherTncTerms(voucherObj.getString("voucherTncTerms"));
                            storeVoucherDetail.setVoucherTncTermsUrl(voucherObj.getString("voucherTncTermsUrl"));
                            storeVoucherDetail.setVoucherStatus(voucherObj.getString("voucherStatus"));
                            voucherContent.setStoreVoucherDetail(storeVoucherDetail);
                        }
                        //////////////////////////////////////////////////////////////
                        //end of voucher object within array
                        //////////////////////////////////////////////////////////////
                        storeVouchers.mVoucherContents.add(voucherContent);
                    }
                        // Reached once the loop finishes; the result is returned even if every
                        // entry was skipped, so an empty list is possible here, unlike premium
                        // stores.
                        if(storeVouchers.mVoucherContents != null){
                            storeVouchers.mStoreVoucherBanner = parseBestDeals(jsonObj.getJSONObject("bannerImage"));
                        return storeVouchers;
                        }
                    }
                } catch (JSONException e){
                    // The exception is only printed; the method then falls through to return null.
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Only the button's clickThroughUrl is read.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject buttonObj){
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = buttonObj.getString("clickThroughUrl");
            return button;
        }

        /**
         * This image object carries its own clickThroughUrl, unlike the other image objects in
         * this parser, which take it from their parent.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObj){
            ImageComponent imageComponent = new ImageComponent();
            imageComponent.url = jsonObj.getString("url");
            imageComponent.altText = jsonObj.getString("altText");
            imageComponent.clickThroughUrl = jsonObj.getString("clickThroughUrl");
            return  imageComponent;
        }

        /**
         * Accepts the colour with or without a leading #; for example FF0000 becomes #FF0000 and
         * parses to opaque red. A value Color.parseColor rejects, or a null string, is logged and
         * gives 0, the same int as fully transparent black.
         */
        private int parseMechanicReviewColor(String string) {
            int color = 0;
            try {
                if(string.startsWith("#"))
                    color = Color.parseColor(string);
                else {
                    color = Color.parseColor("#" + string);
                }
                return color;
            } catch(Exception e) {
                LogUtils.d(TAG, "setTextColor e="+e.toString());
            }

            return 0;
        }

        /**
         * Image plus the parent's clickThroughUrl, shared by the mechanics divider and by the
         * premium store and voucher banners; null when the object or its image is null.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject jsonObj){
            if(jsonObj != null) {
                IndiaJSONObject imageObj = jsonObj.getJSONObject("image");
                if(imageObj != null) {
                    ImageComponent tempImageComp = new ImageComponent();
                    tempImageComp.url = imageObj.getString("url");
                    tempImageComp.altText = imageObj.getString("altText");
                    tempImageComp.clickThroughUrl = jsonObj.getString("clickThroughUrl");
                    return tempImageComp;
                }
            }
            return null;
        }

        /**
         * Takes a plain org.json array: a null array gives an empty list, and non-object elements
         * are skipped through optJSONObject. Each element is copied into an IndiaJSONObject
         * through its string form before it is read.
         */
        private  List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray imageArray){
            try {
                List<StoreContent.PromotionSlot> promotionSlots = new ArrayList<>();
                if(imageArray == null)
                    return promotionSlots;
                JSONObject jsonObject = null;
                for(int i = 0; i < imageArray.length(); i++){
                    jsonObject = imageArray.optJSONObject(i);
                    if(jsonObject != null){
                        IndiaJSONObject indiaJSONObject = new IndiaJSONObject(jsonObject.toString());
                        if (indiaJSONObject!=null){
                            boolean isValid = true;
                            DailyStoreContent.PromotionSlot promotionSlot = new DailyStoreContent.PromotionSlot();
                            // The image key is optional; a missing or non-object value leaves url
                            // unset and the slot falls back to productImages.
                            if( indiaJSONObject.has("image")&& indiaJSONObject.optJSONObject("image") != null){
                                IndiaJSONObject imageObj = indiaJSONObject.getJSONObject("image");
                                promotionSlot.url = imageObj.getString("url");
                                promotionSlot.altText = imageObj.getString("altText");
                            }
                            /** if image is empty, try parse productImages array. */
                            if(StringUtils.isNullOrEmpty(promotionSlot.url)) {
                                /** check if has productImages key */
                                if(indiaJSONObject.has("productImages")&& indiaJSONObject.optJSONArray("productImages") != null){
                                    IndiaJSONArray productImagesArray = indiaJSONObject.getJSONArray("productImages");
                                    promotionSlot.images = new ArrayList<ImageComponent>();
                                    // Only product images with a non-empty url are kept.
                                    for (int j = 0; j < productImagesArray.length() ; j++) {
                                        IndiaJSONObject imageObj = productImagesArray.getJSONObject(j);
                                        ImageComponent imageComponent = new ImageComponent();
                                        imageComponent.url = imageObj.getString("url");
                                        imageComponent.altText = imageObj.getString("altText");
                                        if(!StringUtils.isNullOrEmpty(imageComponent.url)) {
                                            promotionSlot.images.add(imageComponent);
                                        }
                                    }

                                    // A single product image is moved into url and altText and the
                                    // list is cleared. Example: two valid product images stay in
                                    // images with url still empty, one becomes url, and none
                                    // leaves the slot invalid.
                                    if(promotionSlot.images.size() == 1){
                                        promotionSlot.url = promotionSlot.images.get(0).url;
                                        promotionSlot.altText = promotionSlot.images.get(0).altText;
                                        promotionSlot.images.clear();
                                    }
                                }
                            }

                            // A slot must have either a url or at least one product image to be
                            // kept.
                            if((promotionSlot.images == null || promotionSlot.images.isEmpty()) && StringUtils.isNullOrEmpty(promotionSlot.url)){
                                /** check if still no url in image. give up the object */
                                isValid = false;
                            }
                            // Read for every slot, valid or not, before the validity flag is
                            // applied.
                            promotionSlot.name = indiaJSONObject.getString("name");
                            promotionSlot.headline = indiaJSONObject.getString("headline");
                            promotionSlot.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");

                            if (isValid)
                                promotionSlots.add(promotionSlot);
                        }
                    }
                }
                return promotionSlots;
            } finally {

            }
        }

        /**
         * The articles list is always created, so a null or empty articles array gives an empty
         * list rather than null; each article must have an image object.
         */
        private BlogContent parseBlogContent(IndiaJSONObject jsonObject) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = jsonObject.getString("viewAllClickThroughUrl");

            blogContent.articles = new ArrayList<BlogContent.BlogContentArticle>();
            IndiaJSONArray articlesArr = jsonObject.getJSONArray("articles");

            if (null != articlesArr && articlesArr.length() > 0) {
                for(int i = 0; i < articlesArr.length(); i++) {
                    IndiaJSONObject articleObj = articlesArr.getJSONObject(i);
                    IndiaJSONObject imageObj = articleObj.getJSONObject("image");
                    BlogContent.BlogContentArticle bca = new BlogContent.BlogContentArticle();
                    bca.image.altText = imageObj.getString("altText");
                    bca.image.url = imageObj.getString("url");
                    bca.clickThroughUrl = articleObj.getString("clickThroughUrl");
                    bca.name = articleObj.getString("name");
                    bca.external = articleObj.getBoolean("external");
                    bca.mabsRefId = articleObj.getString("mabsRefId");
                    blogContent.articles.add(bca);
                }
            }

            return blogContent;
        }
    }

    /**
     * Returns true as soon as the worker thread starts, before any parsing; false only when the
     * Bundle has no stored response for this key. Each call starts its own thread.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String json = getLastResponse(bundle, "get-fashion-landing-v2");
            Thread thread = new Thread(new Parser(json));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    /**
     * Same as parseAll; the last response has no separate path.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    /**
     * Can be set before or after parseAll; the value at delivery time decides who is notified.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}

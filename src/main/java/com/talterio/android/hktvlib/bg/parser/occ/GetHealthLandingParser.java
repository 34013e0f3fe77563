/*
 * Fetches a landing-page JSON response on a background thread, turns it into a HealthLanding
 * object, and returns the result or the error through a Callback on the thread that built the
 * parser. parseAll wraps the Bundle in a Finder and starts a Parser runnable on a new thread.
 * Parser.run gets the response, and parseJSON fills the HealthLanding one section at a time while
 * holding the shared mLock. run then posts onSuccess or onFailure through mInternalHandler. Some
 * sections are read without checks and must be present, some are read only when has() finds them,
 * and some helpers catch their own errors and leave a section null.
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
import com.talterio.android.hktvlib.bg.objects.occ.HealthLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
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
 * Runs the parse asynchronously, so parseAll returning true only means the worker thread started;
 * the parsed result or the failure arrives later through the Callback set by setCallback.
 */
public class GetHealthLandingParser extends HKTVParser {
    /**
     * Read on the handler thread when a result is posted, not when parsing starts, so the callback
     * in place at delivery time receives the result; if it is null then, the result is dropped
     * silently.
     */
    private Callback mCallback;
    /**
     * Created in the constructor with new Handler(), which binds it to the Looper of the
     * constructing thread; every Callback invocation is posted here, so callbacks run on that
     * thread and not on the worker thread.
     */
    private Handler mInternalHandler;
    /**
     * Shared by every Parser started from this instance, so repeated parseAll calls that overlap
     * run their parseJSON bodies one at a time rather than concurrently.
     */
    private Object mLock = new Object();

    /**
     * Exactly one of the two methods is called per parseAll run, on the thread that owns
     * mInternalHandler.
     */
    public interface Callback {
        void onFailure(final Exception e);
        void onSuccess(final HealthLanding mHealthLanding);
    }

    /**
     * Must be called on a thread that has a Looper, because the Handler it creates needs one to
     * post callbacks to.
     */
    public GetHealthLandingParser() {
        this.mInternalHandler = new Handler();
    }

    /**
     * Builds a Finder from the Bundle with a fixed key and starts a new Parser thread, which does
     * the network read and the parsing; returns false only if building the Finder or starting the
     * thread throws, and parse errors never affect this return value.
     */
    @Override
    public boolean parseAll(Bundle args){
        try {
            final HKTVParser.Finder finder = new HKTVParser.Finder(args,
                    "get-personalcarenheatlh-landing", true);
            new Thread(new Parser(finder)).start();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Has no separate behaviour; it starts a full asynchronous parse exactly like parseAll.
     */
    @Override
    public boolean parseLast(Bundle args) {return parseAll(args);}

    /**
     * Should be set before the worker finishes; a callback replaced mid-run receives the result of
     * that earlier run.
     */
    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Worker that holds the state of one parse run; a new instance is created for each parseAll
     * call, so mException and mHealthLanding are never shared between runs.
     */
    private class Parser implements Runnable {
        /**
         * Supplies the raw response through getResponse(), which run calls on the worker thread.
         */
        private HKTVParser.Finder mFinder;
        /**
         * Kept in a field so that the Runnable posted to the handler can read the exception after
         * run's catch block has ended.
         */
        private Exception mException;
        /**
         * Assigned inside parseJSON and read later on the handler thread by the onSuccess
         * runnable.
         */
        private HealthLanding mHealthLanding;

        public Parser(HKTVParser.Finder finder) {
            this.mFinder = finder;
        }

        /**
         * Unlike parseImageSliders, skips an entry when its image object is null or has no url, so
         * the result may be shorter than the input; for example, three entries where the second
         * has no image.url give a two-element list.
         */
        private List<ImageComponent> parseBImageSliders(final IndiaJSONArray imageSlider) {
            List<ImageComponent> imageBSliders = new ArrayList();

            // The array itself is not null-checked here; parseJSON only calls this after
            // json.has("imageSliderBSection") succeeds.
            for(int i = 0; i < imageSlider.length(); ++i) {
                IndiaJSONObject imageObject = imageSlider.getJSONObject(i);
                IndiaJSONObject image = imageObject.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                if (image != null && image.has("url")) {
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = imageObject.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = imageObject.getString("mabsRefId");
                    imageBSliders.add(imageComponent);
                }
            }
            return imageBSliders;
        }

        /**
         * Turns the first non-null entry of the response's errors array into an
         * IllegalStateException carrying that entry's message; a null or empty array passes
         * silently.
         */
        private void parseErrors(IndiaJSONArray errors) {
            int length;
            if (errors != null && (length = errors.length()) > 0) {
                for(int i = 0; i < length; ++i) {
                    IndiaJSONObject errorObject = errors.getJSONObject(i);
                    if (errorObject != null) {
                        String errorMsg = errorObject.getString("message");
                        // Throws on the first error, so later errors are ignored; the exception
                        // goes up through parseJSON to run's catch and becomes an onFailure call.
                        throw new IllegalStateException(errorMsg);
                    }
                }
            }
        }

        @Override
        public void run() {
            // Starts as an empty string so the catch block can test it for a maintenance response
            // even when getResponse itself throws before assigning it.
            String response = "";
            try {
                response = this.mFinder.getResponse();
                this.parseJSON(response);
                // Posting rather than calling directly moves the callback onto the handler's
                // thread; mHealthLanding is fully built by now because parseJSON returned
                // normally.
                GetHealthLandingParser.this.mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GetHealthLandingParser.this.mCallback != null) {
                            GetHealthLandingParser.this.mCallback.onSuccess(Parser.this.mHealthLanding);
                        }

                    }
                });
            } catch (Exception ext) {
                // Checks the raw response text, not the caught exception, so a maintenance page
                // that fails JSON parsing is reported as a HybrisMaintenanceException built from
                // onHybrisError's result, while any other failure is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    this.mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    this.mException = ext;
                }
                GetHealthLandingParser.this.mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GetHealthLandingParser.this.mCallback != null) {
                            GetHealthLandingParser.this.mCallback.onFailure(Parser.this.mException);
                        }
                    }
                });
            }

        }

        /**
         * Sections without a has() guard are treated as required, and any exception from them
         * aborts the whole parse into onFailure; dailyStore, mechanicsBanner, O2OBanner,
         * imageSliderBSection, mechanicsReviewbgColor and blogContent are optional and stay unset
         * when absent.
         */
        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject json = new IndiaJSONObject(response);
            // The lock covers the whole build, so two overlapping runs from the same outer parser
            // never fill their HealthLanding objects at the same time.
            synchronized(GetHealthLandingParser.this.mLock) {
                // A fresh object is created on each run, so a failed run never leaves a
                // half-filled landing visible to an earlier successful callback.
                this.mHealthLanding = new HealthLanding();
                this.mHealthLanding.imageSliders = this.parseImageSliders(json.getJSONArray("imageSlider"));
                this.mHealthLanding.famousBrands = this.parseFamousBrands(json.getJSONArray("famousBrand"));
                this.mHealthLanding.recommendBrands = this.parseRecommendBrands(json.getJSONArray("recommendBrands"));
                // parseBestDeals returns null when the bestDeals object or its image is null, so
                // this field can be null without failing the parse.
                this.mHealthLanding.bestDeals = this.parseBestDeals(json.getJSONObject("bestDeals"));
                this.mHealthLanding.allPromotions = this.parseAllPromotions(json.getJSONArray("allPromotion"));
                this.mHealthLanding.merchanicsReviews = this.parseMechanicReview(json.getJSONArray("mechanicsReview"));
                if (json.has("dailyStore")) {
                    this.mHealthLanding.storesOfTheDay = this.parseDailyStore(json.getJSONObject("dailyStore"));
                }
                if (json.has("mechanicsBanner")) {
                    this.mHealthLanding.mLandingMechanicBanner = this.parseMechanicBanner(json.getJSONObject("mechanicsBanner"));
                }
                if (json.has("O2OBanner")) {
                    // O2OBanner has the same layout as mechanicsBanner, so both go through
                    // parseMechanicBanner.
                    this.mHealthLanding.mO2OBanner = this.parseMechanicBanner(json.getJSONObject("O2OBanner"));
                }
                this.mHealthLanding.promotedTop10 = this.parseThankfulTopTen(json.getJSONObject("promotedTop10"));
                this.mHealthLanding.topProductsQuery = json.getString("topProductsQuery");
                if (json.has("imageSliderBSection")) {
                    this.mHealthLanding.imageBSliders = this.parseBImageSliders(json.getJSONArray("imageSliderBSection"));
                }
                this.mHealthLanding.premiumStores = this.parsePremiumStores(json.getJSONObject("premiumStores"));
                // parseStoreVoucher catches its own JSONException and returns null, so a broken
                // voucher section leaves mStoreVoucherDetail-based content empty instead of
                // failing the page.
                this.mHealthLanding.mStoreVouchers = this.parseStoreVoucher(json.getJSONObject("promotedStoresVoucher"));
                this.mHealthLanding.mAdvancePromotion = this.parseAdvancePromotion(json.getJSONObject("advancePromotionBox"));
                // parseMessageBanner returns null on any exception, so this field may be null even
                // though the section is read unconditionally.
                this.mHealthLanding.messageBanner = this.parseMessageBanner(json.getJSONArray("messageBannerSlider"));
                this.mHealthLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(json.getJSONArray("personalizedCardSlider"));
                this.mHealthLanding.mMechanicDivider = this.parseMechanicDivider(json.getJSONObject("mechanicsDivider"));
                if (json.has("mechanicsReviewbgColor")) {
                    this.mHealthLanding.mMechanicsReviewBgColor = this.parseMechanicReviewColor(json.getString("mechanicsReviewbgColor"));
                }
                if (json.has("blogContent")) {
                    this.mHealthLanding.blogContent = this.parseBlogContent(json.getJSONObject("blogContent"));
                }
                // Parses the whole raw response a second time with Gson to pull out the
                // top-categories pages, separate from the IndiaJSON tree used for the other
                // sections.
                TopCategoriesPagesDto topCategoriesHomeContentDto = GsonUtils.get().fromJson(response, TopCategoriesPagesDto.class);
                this.mHealthLanding.topCategoriesPages = topCategoriesHomeContentDto.getTopCategoriesPages();
                // Checked last, so every section is built first and then thrown away if the
                // response reports an error; only then does the run go to onFailure.
                this.parseErrors(json.getJSONArray("errors"));
            }

        }

        /**
         * Returns null when the input is null, when voucherContents is absent, or when any
         * JSONException is thrown inside; otherwise returns every voucher entry that passed the
         * checks below, together with the banner.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject voucherContentsObject) {
            if (voucherContentsObject != null)
                try {
                    StoreVouchers mAllStoreVoucher = new StoreVouchers();
                    mAllStoreVoucher.mVoucherContents = new ArrayList<>();
                    IndiaJSONArray mVoucherContentsObjectArray = voucherContentsObject.getJSONArray("voucherContents");
                    if (mVoucherContentsObjectArray != null) {
                        for (int index = 0; index < mVoucherContentsObjectArray.length(); index++) {
                            VoucherContent mVoucherContents = new VoucherContent();
                            IndiaJSONObject mvoucherContentsObject = mVoucherContentsObjectArray.getJSONObject(index);

                            IndiaJSONObject storeObject = mvoucherContentsObject.getJSONObject("store");
                            // An entry with no store object is still kept and simply has no store
                            // set; only a store whose storeName or storeClickThrough is empty
                            // causes the whole entry to be skipped.
                            if (storeObject != null) {
                                HKTVStoreObject mHKTVStoreObject = new HKTVStoreObject();
                                // Both storeName and storeClickThrough must be non-empty;
                                // storeCode and the logos are copied as they are, without checks.
                                if (!TextUtils.isEmpty(storeObject.getString("storeName")) && !TextUtils.isEmpty(storeObject.getString("storeClickThrough"))) {
                                    mHKTVStoreObject.setStoreName(storeObject.getString("storeName"));
                                    mHKTVStoreObject.setStoreCode(storeObject.getString("storeCode"));
                                    mHKTVStoreObject.setStoreClickThrough(storeObject.getString("storeClickThrough"));

                                    IndiaJSONObject storeLogos = storeObject.getJSONObject("storeLogos");
                                    if (storeLogos != null) {
                                        HKTVStoreLogo mHKTVStoreLogo = new HKTVStoreLogo();
                                        mHKTVStoreLogo.setLogoUrl(storeLogos.getString("logo_url"));
                                        mHKTVStoreLogo.setBannerUrl(storeLogos.getString("banner_url"));
                                        mHKTVStoreObject.setHKTVStoreLogo(mHKTVStoreLogo);
                                    }
                                    mVoucherContents.setStoreObject(mHKTVStoreObject);
                                } else
                                    continue;
                            }

                            // Uses org.json's JSONArray here, so its getString(index) can throw
                            // JSONException, which is caught below and makes the whole voucher
                            // section null.
                            JSONArray promotedSkuImages = mvoucherContentsObject.getJSONArray("promotedSkuImage");
                            if (promotedSkuImages != null) {
                                if (mVoucherContents.mPromotedSkuDisplayImage == null) {
                                    mVoucherContents.mPromotedSkuDisplayImage = new ArrayList<>();
                                }
                                for (int jndex = 0; jndex < promotedSkuImages.length(); jndex++)
                                    mVoucherContents.mPromotedSkuDisplayImage.add(promotedSkuImages.getString(jndex));
                            }

                            IndiaJSONObject voucherJSONObject = mvoucherContentsObject.getJSONObject("voucher");
                            if (voucherJSONObject != null) {
                                StoreVoucherDetail mStoreVoucherDetail = new StoreVoucherDetail();
                                // A voucher whose prefix or display value is empty drops the
                                // entire entry through continue, even though the store and SKU
                                // images were already filled in; a missing voucher object keeps
                                // the entry without voucher details.
                                if (!TextUtils.isEmpty(voucherJSONObject.getString("voucherPrefix")) && !TextUtils.isEmpty(voucherJSONObject.getString("voucherDisplayValue"))) {
                                    mStoreVoucherDetail.setVoucherPrefix(voucherJSONObject.getString("voucherPrefix"));
                                    mStoreVoucherDetail.setVoucherDisplayValue(voucherJSONObject.getString("voucherDisplayValue"));
                                    mStoreVoucherDetail.setVoucherDesc(voucherJSONObject.getString("voucherDesc"));
                                    mStoreVoucherDetail.setVoucherValidDateFormatted(voucherJSONObject.getString("voucherValidDateFormatted"));
                                    mStoreVoucherDetail.setVoucherTnc(voucherJSONObject.getString("voucherTnc"));
                                    mStoreVoucherDetail.setVoucherTncTerms(voucherJSONObject.getString("voucherTncTerms"));
                                    mStoreVoucherDetail.setVoucherTncTermsUrl(voucherJSONObject.getString("voucherTncTermsUrl"));
                                    mStoreVoucherDetail.setVoucherStatus(voucherJSONObject.getString("voucherStatus"));
                                } else
                                    continue;

                                mVoucherContents.setStoreVoucherDetail(mStoreVoucherDetail);

                            }

                            mAllStoreVoucher.mVoucherContents.add(mVoucherContents);
                        }
                        if (mAllStoreVoucher.mVoucherContents != null) {
                            // The banner goes through parseBestDeals and is null when bannerImage
                            // or its image is null; the voucher list is returned either way, even
                            // if it is empty.
                            mAllStoreVoucher.mStoreVoucherBanner = this.parseBestDeals(voucherContentsObject.getJSONObject("bannerImage"));
                            return mAllStoreVoucher;
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            return null;
        }

        /**
         * Adds a leading '#' when it is missing, so "ff0000" becomes "#ff0000" and
         * Color.parseColor returns 0xFFFF0000; text it cannot parse is logged and gives 0, which
         * is fully transparent black.
         */
        private int parseMechanicReviewColor(String mechanicsReviewbgColor) {
            int color = 0;
            try {
                if (!mechanicsReviewbgColor.startsWith("#")) {
                    color = Color.parseColor("#" + mechanicsReviewbgColor);
                } else {
                    color = Color.parseColor(mechanicsReviewbgColor);
                }
            } catch (Exception e) {
                LogUtils.d(GetHealthLandingParser.this.TAG, "setTextColor e=" + e.toString());
            }

            return color;
        }

        /**
         * Returns null when the divider or its image object is null; clickThroughUrl and mabsRefId
         * are taken from the divider and not from its image.
         */
        private ImageComponent parseMechanicDivider(IndiaJSONObject divider) {
            if (divider != null) {
                IndiaJSONObject image = divider.getJSONObject("image");
                if (image != null) {
                    ImageComponent imageComponent = new ImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = divider.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = divider.getString("mabsRefId");
                    return imageComponent;
                }
            }
            return null;
        }

        /**
         * Has no null checks, so dailyStore must contain a banner with an image and a
         * promotionSlot array; without them the exception fails the whole landing parse.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject dailyStore) throws JSONException {
            IndiaJSONObject banner = dailyStore.getJSONObject("banner");
            DailyStoreContent dailyStoreContent = new DailyStoreContent();
            dailyStoreContent.setFgColor(banner.getString("fgColor"));
            IndiaJSONObject image = banner.getJSONObject("image");
            dailyStoreContent.url = image.getString("url");
            dailyStoreContent.altText = image.getString("altText");
            dailyStoreContent.clickThroughUrl = banner.getString("clickThroughUrl");
            // The slots are filtered by parseStoreOfTheDay, so this list can be shorter than the
            // JSON array or empty.
            dailyStoreContent.promotionSlots = this.parseStoreOfTheDay(dailyStore.getJSONArray("promotionSlot"));
            dailyStoreContent.setBgColor(banner.getString("bgColor"));
            return dailyStoreContent;
        }

        /**
         * Reads the nested key "landingCampaignBannner" exactly as written; each nested part is
         * required, and a missing one throws up into run's failure path.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject jsonObject) {
            LandingCampaignBanner banner = new LandingCampaignBanner();
            IndiaJSONObject landingCampaignBannner = jsonObject.getJSONObject("landingCampaignBannner");
            banner.showBanner = landingCampaignBannner.getBoolean("showBanner");
            banner.showButton = landingCampaignBannner.getBoolean("showButton");
            banner.image = this.parseMechanicBannerImage(landingCampaignBannner.getJSONObject("image"));
            banner.upperButton = this.parserMechanicBannerButton(landingCampaignBannner.getJSONObject("upperButton"));
            banner.lowerButton = this.parserMechanicBannerButton(landingCampaignBannner.getJSONObject("lowerButton"));
            banner.mabsRefId = landingCampaignBannner.getString("mabsRefId");
            return banner;
        }

        /**
         * Unlike the other image readers, clickThroughUrl comes from the image object itself here,
         * and no mabsRefId is read.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject jsonObject) {
            ImageComponent imageComponent = new ImageComponent();
            imageComponent.url = jsonObject.getString("url");
            imageComponent.altText = jsonObject.getString("altText");
            imageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return imageComponent;
        }

        /**
         * Only the click-through URL of a button is copied.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject jsonObject) {
            LandingCampaignBanner.BannerButton bannerButton = new LandingCampaignBanner.BannerButton();
            bannerButton.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return bannerButton;
        }

        /**
         * articles is always a non-null list, empty when the array is missing or empty, while each
         * article present must have an image object.
         */
        private BlogContent parseBlogContent(IndiaJSONObject jsonObject) {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = jsonObject.getString("viewAllClickThroughUrl");
            blogContent.articles = new ArrayList();
            IndiaJSONArray blogContentList = jsonObject.getJSONArray("articles");
            if (blogContentList != null && blogContentList.length() > 0) {
                for (int blogContentSize = 0; blogContentSize < blogContentList.length(); blogContentSize++) {
                    IndiaJSONObject blogArticleObject = blogContentList.getJSONObject(blogContentSize);
                    IndiaJSONObject articleImageObject = blogArticleObject.getJSONObject("image");
                    BlogContent.BlogContentArticle blogContentArticle = new BlogContent.BlogContentArticle();
                    // Writes into the image object of a newly built BlogContentArticle, so this
                    // depends on that constructor leaving image non-null.
                    blogContentArticle.image.altText = articleImageObject.getString("altText");
                    blogContentArticle.image.url = articleImageObject.getString("url");
                    blogContentArticle.clickThroughUrl = blogArticleObject.getString("clickThroughUrl");
                    blogContentArticle.name = blogArticleObject.getString("name");
                    blogContentArticle.external = blogArticleObject.getBoolean("external");
                    blogContentArticle.mabsRefId = blogArticleObject.getString("mabsRefId");
                    blogContent.articles.add(blogContentArticle);
                }
            }
            return blogContent;
        }

        /**
         * Reads each brand's image and links with no null checks, so one malformed entry fails the
         * whole landing parse rather than being skipped.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray jsonArray) {
            List<ImageComponent> imageSliders = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject mRecommendBrand = jsonArray.getJSONObject(i);
                IndiaJSONObject mBrandImage = mRecommendBrand.getJSONObject("image");
                ImageComponent mBrand = new ImageComponent();
                mBrand.url = mBrandImage.getString("url");
                mBrand.altText = mBrandImage.getString("altText");
                mBrand.clickThroughUrl = mRecommendBrand.getString("clickThroughUrl");
                mBrand.mMabsRefId = mRecommendBrand.getString("mabsRefId");
                imageSliders.add(mBrand);
            }
            return imageSliders;
        }


        /**
         * A slot is kept if it has its own image url, or failing that, at least one product image
         * with a non-empty url; a single product image is promoted to the slot's own url. For
         * example, productImages [{url:"a"},{url:""}] filters down to one image, so url becomes
         * "a", images is cleared and the slot is kept; an empty array with no image url drops the
         * slot.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) throws JSONException {
            List<StoreContent.PromotionSlot> promotionSlots = new ArrayList<>();
            if (jsonArray == null) {
                return promotionSlots;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject skips elements that are not objects instead of throwing, and the
                // toString round trip that follows turns each one into an IndiaJSONObject so the
                // rest of the method can use the same accessors.
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj == null)
                    continue;

                IndiaJSONObject jsonObject = new IndiaJSONObject(obj.toString());
                DailyStoreContent.PromotionSlot promotionSlot = new DailyStoreContent.PromotionSlot();
                if (jsonObject.has("image") && jsonObject.optJSONObject("image") != null) {
                    IndiaJSONObject image = jsonObject.getJSONObject("image");
                    promotionSlot.url = image.getString("url");
                    promotionSlot.altText = image.getString("altText");
                }

                boolean needAdd = false;
                if (!StringUtils.isNullOrEmpty(promotionSlot.url)) {
                    needAdd = true;
                }

                // Product images are only read when the slot has no url of its own, so a slot that
                // has both ends up with images left null.
                if (StringUtils.isNullOrEmpty(promotionSlot.url) && jsonObject.has("productImages") && jsonObject.optJSONArray("productImages") != null) {
                    needAdd = true;

                    IndiaJSONArray productImagesJson = jsonObject.getJSONArray("productImages");
                    promotionSlot.images = new ArrayList<>();

                    for (int indexImage = 0; indexImage < productImagesJson.length(); indexImage++) {
                        IndiaJSONObject imageJson = productImagesJson.getJSONObject(indexImage);
                        ImageComponent imageComponent = new ImageComponent();
                        imageComponent.url = imageJson.getString("url");
                        imageComponent.altText = imageJson.getString("altText");
                        if (!StringUtils.isNullOrEmpty(imageComponent.url)) {
                            promotionSlot.images.add(imageComponent);
                        }
                    }
                    // With exactly one valid product image, the slot is shown as a single image;
                    // with two or more, url stays empty and the images list is used instead.
                    if (promotionSlot.images.size() == 1) {
                        promotionSlot.url = promotionSlot.images.get(0).url;
                        promotionSlot.altText = promotionSlot.images.get(0).altText;
                        promotionSlot.images.clear();
                    }
                }
                // Catches a productImages array in which every url was empty: needAdd was set to
                // true above, but no image survived, so the slot is dropped here.
                if ((promotionSlot.images == null || promotionSlot.images.isEmpty()) && StringUtils.isNullOrEmpty(promotionSlot.url)) {
                    needAdd = false;
                }
                // These fields are filled even for slots that will be dropped, so the string reads
                // still run for every object element.
                promotionSlot.name = jsonObject.getString("name");
                promotionSlot.headline = jsonObject.getString("headline");
                promotionSlot.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                if (needAdd) {
                    promotionSlots.add(promotionSlot);
                }
            }
            return promotionSlots;
        }

        /**
         * Returns null when the input is null, when premiumStoreContents is absent, or when no
         * store content survived; any other result always holds at least one store.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject premiumStoresJson) {
            if (premiumStoresJson != null) {
                PremiumStores premiumStores = new PremiumStores();
                IndiaJSONArray premiumStoreContents = premiumStoresJson.getJSONArray("premiumStoreContents");
                if (premiumStoreContents != null) {
                    premiumStores.mPremiumStoresContents = new ArrayList<>();
                    for (int psIndex = 0; psIndex < premiumStoreContents.length(); psIndex++) {
                        IndiaJSONObject psContentJson = premiumStoreContents.getJSONObject(psIndex);
                        if (psContentJson != null) {
                            IndiaJSONArray imageSliderJson = psContentJson.getJSONArray("imageSlider");

                            // Stores with a missing or empty imageSlider are skipped before
                            // parsing; for any other store, an exception while reading its fields
                            // drops just that store and not the whole section.
                            if (imageSliderJson != null && imageSliderJson.length() > 0) {
                                try {
                                    PremiumStoresContent premiumStoresContent = new PremiumStoresContent();
                                    // Reuses the top-level slider reader, so each premium slider
                                    // entry also needs a bgColor, an image and links.
                                    premiumStoresContent.mImageSlider = this.parseImageSliders(imageSliderJson);
                                    premiumStoresContent.mStoreName = psContentJson.getString("storeName");
                                    premiumStoresContent.mStoreHeaderBtnText = psContentJson.getString("storeHeaderBtnText");
                                    premiumStoresContent.mClickthroughUrl = psContentJson.getString("clickThrough");
                                    premiumStoresContent.mStoreId = psContentJson.getString("storeId");
                                    premiumStores.mPremiumStoresContents.add(premiumStoresContent);
                                } catch (Exception e) {
                                } // a store that fails to parse is skipped
                            }
                        }
                    }
                    if (premiumStores.mPremiumStoresContents != null &&
                            !premiumStores.mPremiumStoresContents.isEmpty()) {
                        // only returned when at least one store content was parsed
                        premiumStores.mMoreClickthrough = premiumStoresJson.getString("showMoreClickThrough");
                        // The banner is read the same way as bestDeals and is null when
                        // bannerImage or its image is null.
                        premiumStores.mPremiumStoreBanner = this.parseBestDeals(premiumStoresJson.getJSONObject("bannerImage"));
                        return premiumStores;
                    }
                }
            }
            return null;
        }

        /**
         * Generic reader for an object holding an image with clickThroughUrl and mabsRefId; it is
         * used for bestDeals and for the banner images of the voucher and premium-store sections,
         * and returns null when the object or its image is null.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject bestDeals) {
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
         * Reads each entry with no null checks, so any malformed brand throws out of parseJSON and
         * the whole page goes to onFailure.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray famousBrand) {
            List<ImageComponent> imageSliders = new ArrayList();

            for (int i = 0; i < famousBrand.length(); ++i) {
                IndiaJSONObject mFamousBrand = famousBrand.getJSONObject(i);
                IndiaJSONObject mBrandImage = mFamousBrand.getJSONObject("image");
                ImageComponent mBrand = new ImageComponent();
                mBrand.url = mBrandImage.getString("url");
                mBrand.altText = mBrandImage.getString("altText");
                mBrand.clickThroughUrl = mFamousBrand.getString("clickThroughUrl");
                mBrand.mMabsRefId = mFamousBrand.getString("mabsRefId");
                imageSliders.add(mBrand);
            }

            return imageSliders;
        }

        /**
         * Fills title instead of mabsRefId; like the brand readers, a malformed entry fails the
         * whole parse rather than being skipped.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray mechanicReview) {
            List<ImageComponent> imageSliders = new ArrayList();

            for (int i = 0; i < mechanicReview.length(); ++i) {
                IndiaJSONObject mMechanicReviewObject = mechanicReview.getJSONObject(i);
                IndiaJSONObject mReviewImage = mMechanicReviewObject.getJSONObject("image");
                ImageComponent mReview = new ImageComponent();
                mReview.url = mReviewImage.getString("url");
                mReview.altText = mReviewImage.getString("altText");
                mReview.clickThroughUrl = mMechanicReviewObject.getString("clickThroughUrl");
                mReview.title = mMechanicReviewObject.getString("title");
                imageSliders.add(mReview);
            }

            return imageSliders;
        }

        /**
         * Deserialises each element with Gson through its string form; a null result is skipped,
         * and any exception throws away the whole list and returns null after logging, without
         * failing the page.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBanners) {
            try {
                List<MessageBanner> banners = new ArrayList();
                for (int i = 0; i < messageBanners.length(); ++i) {
                    IndiaJSONObject messageBanner = messageBanners.getJSONObject(i);
                    MessageBanner mMessageBanner = GsonUtils.get().fromJson(messageBanner.toString(), MessageBanner.class);
                    if (mMessageBanner != null) {
                        banners.add(mMessageBanner);
                    }
                }
                return banners;
            } catch (Exception e) {
                LogUtils.e(GetHealthLandingParser.this.TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * Maps each entry to a FeaturePromotion with its image, text and codes; there are no
         * per-entry checks, so one bad entry fails the whole landing parse.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray allPromotions) {
            List<FeaturePromotion> featuredPromotions = new ArrayList();
            for (int i = 0; i < allPromotions.length(); ++i) {
                IndiaJSONObject mAllPromotions = allPromotions.getJSONObject(i);
                IndiaJSONObject mPromotionImage = mAllPromotions.getJSONObject("image");
                FeaturePromotion mPromotion = new FeaturePromotion();
                mPromotion.url = mPromotionImage.getString("url");
                mPromotion.altText = mPromotionImage.getString("altText");
                mPromotion.name = mAllPromotions.getString("name");
                mPromotion.description = mAllPromotions.getString("description");
                mPromotion.featuredPromotionCode = mAllPromotions.getString("featuredPromotionCode");
                mPromotion.clickThroughUrl = mAllPromotions.getString("clickThroughUrl");
                mPromotion.mabsRefId = mAllPromotions.getString("mabsRefId");
                featuredPromotions.add(mPromotion);
            }

            return featuredPromotions;
        }

        /**
         * Unlike parseBImageSliders, this keeps every entry and also reads bgColor; an entry with
         * no image object throws, which fails the top-level parse or, when called from
         * parsePremiumStores, drops that one store.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSlider) {
            List<LandingImageComponent> imageSliders = new ArrayList();
            for (int i = 0; i < imageSlider.length(); ++i) {
                IndiaJSONObject imageObject = imageSlider.getJSONObject(i);
                IndiaJSONObject image = imageObject.getJSONObject("image");
                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.bgColor = imageObject.getString("bgColor");
                imageComponent.clickThroughUrl = imageObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = imageObject.getString("mabsRefId");
                imageSliders.add(imageComponent);
            }
            return imageSliders;
        }

        /**
         * Maps the object through AdvancePromotionDto with Gson; any exception, including one from
         * a null input, makes this return null so the rest of the page still parses.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject advancePromotionObject) {
            try {
                AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
                advancePromotionDto = GsonUtils.get().fromJson(advancePromotionObject.toString(), AdvancePromotionDto.class);
                return advancePromotionDto.toAdvancePromotion();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Returns null when the object or its image is null; otherwise it copies the colours, maps
         * btnFontColor and btnBgColor onto the more-button fields, and reads hideButton as a
         * boolean.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject promotedTop10) {
            if (promotedTop10 != null) {
                IndiaJSONObject image = promotedTop10.getJSONObject("image");
                if (image != null) {
                    ThankfulTopTenImageComponent imageComponent = new ThankfulTopTenImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = promotedTop10.getString("clickThroughUrl");
                    imageComponent.bgColor = promotedTop10.getString("bgColor");
                    imageComponent.fgColor = promotedTop10.getString("fgColor");
                    imageComponent.mMoreButtonFontColor = promotedTop10.getString("btnFontColor");
                    imageComponent.mMoreButtonBackgroundColor = promotedTop10.getString("btnBgColor");
                    imageComponent.hideButton = promotedTop10.getBoolean("hideButton");
                    return imageComponent;
                }
            }
            return null;
        }

    }

}

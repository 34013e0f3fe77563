/*
 * Fetches the finance landing page response on a background thread and parses its JSON into one
 * FinanceLanding model. It then hands that model, or an exception, back through a Callback on the
 * Handler's thread. parseAll builds a Finder for the request and starts a Parser runnable. The
 * runnable reads the response and calls parseJSON, which fills each landing section through its
 * own helper, and then posts onSuccess or onFailure. Keys such as dailyStore, mechanicsBanner,
 * O2OBanner, imageSliderBSection, mechanicsReviewbgColor and blogContent are parsed only when
 * present, while the other sections are read directly. An entry in the server's errors list, or a
 * maintenance response, turns the whole request into a failure.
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
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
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
import com.talterio.android.hktvlib.bg.objects.occ.common.InsuranceStoreLogo;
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
 * The owning instance holds the callback and the Handler that delivers results, while each parse
 * runs in its own Parser runnable. mInternalHandler is created with the no-argument Handler
 * constructor during field initialization. So the instance must be constructed on a thread that
 * has a Looper, and results are delivered on that thread.
 */
public class GetFinanceLandingParser extends HKTVParser
{
    /**
     * Read on the Handler thread when a result is delivered, not when parsing starts. A callback
     * set after parseAll therefore still receives the result; when it is null the result is
     * dropped.
     */
    private Callback mCallback;
    /**
     * Only parseJSON synchronizes on this lock. Parser runnables started by repeated parseAll
     * calls therefore build their FinanceLanding objects one at a time rather than interleaved.
     */
    private Object   mLock            = new Object();
    /**
     * Bound to the Looper of the thread that constructs this parser. Both outcomes of a Parser are
     * posted here, so Callback methods run on that thread instead of the worker thread.
     */
    private Handler  mInternalHandler = new Handler();

    /**
     * Replaces any earlier callback; one callback is shared by every request this instance starts.
     */
    public void setCallback (Callback callback)
    {
        mCallback = callback;
    }

    /**
     * Starts the request asynchronously and returns at once. True means only that the Finder was
     * created and the worker thread started; the parsed data or the error arrives later through
     * the Callback. False is returned when creating the Finder or starting the thread throws, and
     * then no callback is made.
     */
    @Override
    public boolean parseAll (Bundle requestBundle)
    {
        try
        {
            // The Finder is tied to this request bundle and the "get-finance-landing" request
            // name. Its response is read later by Parser.run on the worker thread.
            Finder finder = new Finder(requestBundle, "get-finance-landing", true);
            (new Thread(new Parser(finder))).start();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Behaves exactly like parseAll, so each call starts a fresh fetch and parse instead of
     * reusing an earlier result.
     */
    @Override
    public boolean parseLast (Bundle requestBundle)
    {
        return this.parseAll(requestBundle);
    }

    /**
     * Receives the outcome of a request on the Handler thread. onSuccess follows a complete parse
     * with no server errors; onFailure follows any exception thrown while reading or parsing the
     * response.
     */
    public interface Callback
    {
        void onSuccess(FinanceLanding financeLanding);
        void onFailure(Exception exception);
    }

    /**
     * Worker that performs one fetch and parse. The result and any exception are kept in fields so
     * the Runnables it posts to the Handler can read them after run has returned.
     */
    private class Parser implements Runnable
    {
        /**
         * Set only in run's catch block, either to the thrown exception or to a
         * HybrisMaintenanceException built from the response.
         */
        private Exception        mException;
        /**
         * Built fresh by each parseJSON call. It is fully populated before parseErrors runs, but
         * it reaches onSuccess only if no error entry is found.
         */
        private FinanceLanding   mFinanceLanding;
        /**
         * Supplies the response text in run; set once by the constructor.
         */
        private HKTVParser.Finder mFinder;

        public Parser (Finder finder)
        {
            mFinder = finder;
        }

        /**
         * Maps the advancePromotionBox section through Gson into AdvancePromotionDto and converts
         * it. Any exception, including one from a null section or from Gson, yields null, so this
         * section can never fail the whole landing parse. The instance created first is replaced
         * by the Gson result.
         */
        private AdvancePromotion parseAdvancePromotion (IndiaJSONObject advancePromotionBox)
        {
            try
            {
                AdvancePromotionDto dto = new AdvancePromotionDto();
                dto = GsonUtils.get().fromJson(advancePromotionBox.toString(), AdvancePromotionDto.class);
                return dto.toAdvancePromotion();
            }
            catch (Exception e)
            {
                return null;
            }
        }

        /**
         * Builds one FeaturePromotion per array element, taking url and altText from the nested
         * image object and the other fields from the element itself. No entry is guarded here, so
         * an exception from any element leaves parseJSON and ends in onFailure.
         */
        private List<FeaturePromotion> parseAllPromotions (IndiaJSONArray allPromotionsJsonArray)
        {
            ArrayList allPromotions = new ArrayList();

            for (int count = 0; count < allPromotionsJsonArray.length(); ++count)
            {
                IndiaJSONObject promotionJSon = allPromotionsJsonArray.getJSONObject(count);
                IndiaJSONObject imageJson = promotionJSon.getJSONObject("image");
                FeaturePromotion promotion = new FeaturePromotion();
                promotion.url = imageJson.getString("url");
                promotion.altText = imageJson.getString("altText");
                promotion.name = promotionJSon.getString("name");
                promotion.description = promotionJSon.getString("description");
                promotion.featuredPromotionCode = promotionJSon.getString("featuredPromotionCode");
                promotion.clickThroughUrl = promotionJSon.getString("clickThroughUrl");
                promotion.mabsRefId = promotionJSon.getString("mabsRefId");
                allPromotions.add(promotion);
            }

            return allPromotions;
        }

        /**
         * Reads the imageSliderBSection entries into plain ImageComponents. Unlike
         * parseImageSliders, it keeps no bgColor and skips any entry whose image object is null or
         * lacks a url key, so the list can be shorter than the array. For example, three entries
         * where the second has no image.url produce a list of two.
         */
        private List<ImageComponent> parseBImageSliders (IndiaJSONArray imageSlidersJsonArray)
        {
            ArrayList imageSliders = new ArrayList();

            for (int count = 0; count < imageSlidersJsonArray.length(); ++count)
            {
                IndiaJSONObject imageSliderJson = imageSlidersJsonArray.getJSONObject(count);
                IndiaJSONObject imageJson = imageSliderJson.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();

                // The url key check drops an entry whose image has no url, instead of producing a
                // component with no picture.
                if (imageJson != null && imageJson.has("url"))
                {
                    imageComponent.url = imageJson.getString("url");
                    imageComponent.altText = imageJson.getString("altText");
                    imageComponent.clickThroughUrl = imageSliderJson.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = imageSliderJson.getString("mabsRefId");
                    imageSliders.add(imageComponent);
                }
            }

            return imageSliders;
        }

        /**
         * Builds one ImageComponent from an object that holds a nested image plus clickThroughUrl
         * and mabsRefId. It returns null when the object or its image is null. Besides bestDeals,
         * it also parses the bannerImage of the premiumStores and promotedStoresVoucher sections.
         */
        private ImageComponent parseBestDeals (IndiaJSONObject bestDealsJson)
        {
            if (bestDealsJson != null)
            {
                IndiaJSONObject imageJson = bestDealsJson.getJSONObject("image");

                if (imageJson != null)
                {
                    ImageComponent bestDeal = new ImageComponent();
                    bestDeal.url = imageJson.getString("url");
                    bestDeal.altText = imageJson.getString("altText");
                    bestDeal.clickThroughUrl = bestDealsJson.getString("clickThroughUrl");
                    bestDeal.mMabsRefId = bestDealsJson.getString("mabsRefId");
                    return bestDeal;
                }
            }

            return null;
        }

        /**
         * Returns a BlogContent whose articles list is created here. When the articles array is
         * null or empty the list stays empty, but viewAllClickThroughUrl is still set.
         */
        private BlogContent parseBlogContent (IndiaJSONObject blogContentJsonObject)
        {
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = blogContentJsonObject.getString("viewAllClickThroughUrl");
            blogContent.articles = new ArrayList();
            IndiaJSONArray articlesJsonArray = blogContentJsonObject.getJSONArray("articles");
            if (articlesJsonArray != null && articlesJsonArray.length() > 0) {
                for (int count = 0; count < articlesJsonArray.length(); ++count) {
                    IndiaJSONObject articleJson = articlesJsonArray.getJSONObject(count);
                    IndiaJSONObject imageJson = articleJson.getJSONObject("image");
                    BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
                    article.image.altText = imageJson.getString("altText");
                    article.image.url = imageJson.getString("url");
                    article.clickThroughUrl = articleJson.getString("clickThroughUrl");
                    article.name = articleJson.getString("name");
                    article.external = articleJson.getBoolean("external");
                    article.mabsRefId = articleJson.getString("mabsRefId");
                    blogContent.articles.add(article);
                }
            }
            return blogContent;
        }

        /**
         * Combines the dailyStore banner with the promotion slots filtered by parseStoreOfTheDay.
         * The banner's colours, image and link come from the nested banner object. Colours are
         * handed to setFgColor and setBgColor as strings, so any conversion happens in
         * DailyStoreContent.
         */
        private DailyStoreContent parseDailyStore (IndiaJSONObject dailyStoreJSON) throws JSONException
        {
            IndiaJSONObject bannerJSON = dailyStoreJSON.getJSONObject("banner");
            DailyStoreContent dailyStore = new DailyStoreContent();
            dailyStore.setFgColor(bannerJSON.getString("fgColor"));
            IndiaJSONObject imageJSON = bannerJSON.getJSONObject("image");
            dailyStore.url = imageJSON.getString("url");
            dailyStore.altText = imageJSON.getString("altText");
            dailyStore.clickThroughUrl = bannerJSON.getString("clickThroughUrl");
            // The IndiaJSONArray returned here is passed where a JSONArray is expected.
            // parseStoreOfTheDay therefore works through the plain org.json API and rewraps each
            // slot itself.
            dailyStore.promotionSlots = parseStoreOfTheDay(dailyStoreJSON.getJSONArray("promotionSlot"));
            dailyStore.setBgColor(bannerJSON.getString("bgColor"));
            return dailyStore;
        }

        /**
         * Turns a server-side errors array into a failure. The first non-null entry throws an
         * IllegalStateException carrying its message, which run catches and delivers through
         * onFailure. A null or empty array, or one holding only null entries, lets the parse
         * succeed.
         */
        private void parseErrors(IndiaJSONArray errorJsonArray)
        {
            if (errorJsonArray != null)
            {
                int size = errorJsonArray.length();

                for (int count = 0; count < size; ++count)
                {
                    IndiaJSONObject errorJson = errorJsonArray.getJSONObject(count);
                    if (errorJson != null)
                    {
                        throw new IllegalStateException(errorJson.getString("message"));
                    }
                }

            }
        }

        /**
         * Each element becomes an ImageComponent, with url and altText from its image object and
         * clickThroughUrl and mabsRefId from the element. parseRecommendBrands uses the same
         * mapping.
         */
        private List<ImageComponent> parseFamousBrands (IndiaJSONArray famousBrandsJsonArray)
        {
            ArrayList famousBrands = new ArrayList();

            for (int count = 0; count < famousBrandsJsonArray.length(); ++count)
            {
                IndiaJSONObject famousBrandJsonObject = famousBrandsJsonArray.getJSONObject(count);
                IndiaJSONObject imageJson = famousBrandJsonObject.getJSONObject("image");
                ImageComponent brand = new ImageComponent();
                brand.url = imageJson.getString("url");
                brand.altText = imageJson.getString("altText");
                brand.clickThroughUrl = famousBrandJsonObject.getString("clickThroughUrl");
                brand.mMabsRefId = famousBrandJsonObject.getString("mabsRefId");
                famousBrands.add(brand);
            }

            return famousBrands;
        }

        /**
         * Maps each hot HC category entry to a HotHCCategory. The image url comes from the flat
         * imageUrl key rather than a nested image object, and total is read as an int.
         */
        private List<FinanceLanding.HotHCCategory> parseHotHCCategories (IndiaJSONArray hotHCCategoriesJsonArray)
        {
            ArrayList hotHcCategories = new ArrayList();

            for (int countOfHotHcCategories = 0; countOfHotHcCategories < hotHCCategoriesJsonArray.length(); ++countOfHotHcCategories)
            {
                IndiaJSONObject hotHcCategoryJson = hotHCCategoriesJsonArray.getJSONObject(countOfHotHcCategories);
                FinanceLanding.HotHCCategory hotHc = new FinanceLanding.HotHCCategory();
                hotHc.url = hotHcCategoryJson.getString("imageUrl");
                hotHc.title = hotHcCategoryJson.getString("title");
                hotHc.code = hotHcCategoryJson.getString("categoryCode");
                hotHc.total = hotHcCategoryJson.getInt("total");
                hotHcCategories.add(hotHc);
            }

            return hotHcCategories;
        }

        /**
         * Same mapping as parseHotHCCategories, but it produces HotPACategory objects from the
         * hotPACategories array.
         */
        private List<FinanceLanding.HotPACategory> parseHotPACategories (IndiaJSONArray hotPACategoriesJsonArray)
        {
            ArrayList hotPACategories = new ArrayList();
            int count = 0;

            while (count < hotPACategoriesJsonArray.length())
            {
                IndiaJSONObject hotPaCategoryJson = hotPACategoriesJsonArray.getJSONObject(count);
                FinanceLanding.HotPACategory hotPa = new FinanceLanding.HotPACategory();
                hotPa.url = hotPaCategoryJson.getString("imageUrl");
                hotPa.title = hotPaCategoryJson.getString("title");
                hotPa.code = hotPaCategoryJson.getString("categoryCode");
                hotPa.total = hotPaCategoryJson.getInt("total");
                hotPACategories.add(hotPa);
                ++count;
            }

            return hotPACategories;
        }

        /**
         * Same mapping as parseBestDeals, used for the mechanicsDivider section; it returns null
         * when the section or its image is null.
         */
        private ImageComponent parseImageComponent (IndiaJSONObject imageComponentJson)
        {
            if (imageComponentJson != null)
            {
                IndiaJSONObject imageJSONObject = imageComponentJson.getJSONObject("image");
                if (imageJSONObject != null)
                {
                    ImageComponent image = new ImageComponent();
                    image.url = imageJSONObject.getString("url");
                    image.altText = imageJSONObject.getString("altText");
                    image.clickThroughUrl = imageComponentJson.getString("clickThroughUrl");
                    image.mMabsRefId = imageComponentJson.getString("mabsRefId");
                    return image;
                }
            }

            return null;
        }

        /**
         * Maps the main imageSlider array, and each premium store's slider, into
         * LandingImageComponents that also carry bgColor. No entry is filtered, so an exception
         * from any entry leaves this method. That fails the landing parse for imageSlider, but
         * inside parsePremiumStores it drops only that store.
         */
        private List<LandingImageComponent> parseImageSliders (IndiaJSONArray imageSlidersJsonArray)
        {
            ArrayList imageSliders = new ArrayList();
            int count = 0;

            while (count < imageSlidersJsonArray.length())
            {
                IndiaJSONObject imageSliderJson = imageSlidersJsonArray.getJSONObject(count);
                IndiaJSONObject imageJson = imageSliderJson.getJSONObject("image");
                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = imageJson.getString("url");
                imageComponent.altText = imageJson.getString("altText");
                imageComponent.bgColor = imageSliderJson.getString("bgColor");
                imageComponent.clickThroughUrl = imageSliderJson.getString("clickThroughUrl");
                imageComponent.mMabsRefId = imageSliderJson.getString("mabsRefId");
                imageSliders.add(imageComponent);
                ++count;
            }

            return imageSliders;
        }

        /**
         * Insurance store logos are flat objects: every field, including imageUrl, is read
         * straight from the element with no nested image.
         */
        private List<InsuranceStoreLogo> parseInsuranceStoreLogos (IndiaJSONArray insuranceStoreLogosJson)
        {
            ArrayList insuranceStoreLogos = new ArrayList();

            for (int countOfInsuranceStoreLogo = 0; countOfInsuranceStoreLogo < insuranceStoreLogosJson.length(); ++countOfInsuranceStoreLogo)
            {
                IndiaJSONObject insuranceStoreLogoJson = insuranceStoreLogosJson.getJSONObject(countOfInsuranceStoreLogo);
                InsuranceStoreLogo insuranceStoreLogo = new InsuranceStoreLogo();
                insuranceStoreLogo.imageUrl = insuranceStoreLogoJson.getString("imageUrl");
                insuranceStoreLogo.storeCode = insuranceStoreLogoJson.getString("storeCode");
                insuranceStoreLogo.analyticsName = insuranceStoreLogoJson.getString("analyticsName");
                insuranceStoreLogo.clickThroughUrl = insuranceStoreLogoJson.getString("clickThroughUrl");
                insuranceStoreLogo.name = insuranceStoreLogoJson.getString("name");
                insuranceStoreLogos.add(insuranceStoreLogo);
            }

            return insuranceStoreLogos;
        }

        /**
         * Parses the response in a fixed order into a new FinanceLanding. The JSON tree is built
         * before the lock is taken, so unparseable text fails without holding it. Optional
         * sections keep their FinanceLanding defaults when their key is absent. Errors are checked
         * last, so a response carrying both data and errors still ends in onFailure.
         */
        private void parseJSON (String response) throws JSONException
        {
            // An unparseable response throws here, and run reports it through onFailure.
            IndiaJSONObject financeJson = new IndiaJSONObject(response);

            synchronized (GetFinanceLandingParser.this.mLock)
            {
                // The field is replaced rather than updated, so each call starts from an empty
                // FinanceLanding.
                this.mFinanceLanding = new FinanceLanding();
                // These sections are read without has() guards. An exception thrown from any of
                // these calls stops the parse, and run reports it via onFailure.
                this.mFinanceLanding.imageSliders = this.parseImageSliders(financeJson.getJSONArray("imageSlider"));
                this.mFinanceLanding.famousBrands = this.parseFamousBrands(financeJson.getJSONArray("famousBrand"));
                this.mFinanceLanding.recommendBrands = this.parseRecommendBrands(financeJson.getJSONArray("recommendBrands"));
                this.mFinanceLanding.hotPACategories = this.parseHotPACategories(financeJson.getJSONArray("hotPACategories"));
                this.mFinanceLanding.hotHCCategories = this.parseHotHCCategories(financeJson.getJSONArray("hotHCCategories"));
                this.mFinanceLanding.bestDeals = this.parseBestDeals(financeJson.getJSONObject("bestDeals"));
                this.mFinanceLanding.promotedTop10 = this.parseThankfulTopTen(financeJson.getJSONObject("promotedTop10"));
                this.mFinanceLanding.topProductsQuery = financeJson.getString("topProductsQuery");
                this.mFinanceLanding.allPromotions = this.parseAllPromotions(financeJson.getJSONArray("allPromotion"));
                this.mFinanceLanding.insuranceStoreLogos = this.parseInsuranceStoreLogos(financeJson.getJSONArray("insuranceStoreLogos"));
                this.mFinanceLanding.merchanicsReviews = this.parseMechanicReview(financeJson.getJSONArray("mechanicsReview"));

                // The has() checks that follow leave the matching field at its default when the
                // key is absent, instead of running a helper on a missing object.
                if (financeJson.has("dailyStore"))
                {
                    this.mFinanceLanding.storesOfTheDay = this.parseDailyStore(financeJson.getJSONObject("dailyStore"));
                }

                if (financeJson.has("mechanicsBanner"))
                {
                    this.mFinanceLanding.mLandingMechanicBanner = this.parseMechanicBanner(financeJson.getJSONObject("mechanicsBanner"));
                }

                if (financeJson.has("O2OBanner"))
                {
                    // O2OBanner shares the mechanics banner structure, so the same parser fills
                    // mO2OBanner.
                    this.mFinanceLanding.mO2OBanner = this.parseMechanicBanner(financeJson.getJSONObject("O2OBanner"));
                }

                if (financeJson.has("imageSliderBSection"))
                {
                    this.mFinanceLanding.imageBSliders = this.parseBImageSliders(financeJson.getJSONArray("imageSliderBSection"));
                }

                if (financeJson.has("mechanicsReviewbgColor"))
                {
                    // The colour string is converted to an int here, so the stored value is a
                    // ready colour, or 0 when conversion fails.
                    this.mFinanceLanding.mMechanicsReviewBgColor = this.parseMechanicReviewColor(financeJson.getString("mechanicsReviewbgColor"));
                }

                // premiumStores, promotedStoresVoucher and messageBannerSlider are read without
                // has() checks. Their helpers return null for a null section, which leaves the
                // field null.
                this.mFinanceLanding.premiumStores = this.parsePremiumStores(financeJson.getJSONObject("premiumStores"));
                this.mFinanceLanding.mStoreVouchers = this.parseStoreVoucher(financeJson.getJSONObject("promotedStoresVoucher"));
                // parseAdvancePromotion catches every exception, so this section can only become
                // null, never fail the request.
                this.mFinanceLanding.mAdvancePromotion = this.parseAdvancePromotion(financeJson.getJSONObject("advancePromotionBox"));
                this.mFinanceLanding.messageBanner = this.parseMessageBanner(financeJson.getJSONArray("messageBannerSlider"));
                // Personalized card sliders are parsed by the shared LandingParserHelper rather
                // than by this class.
                this.mFinanceLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(financeJson.getJSONArray("personalizedCardSlider"));
                this.mFinanceLanding.mMechanicDivider = this.parseImageComponent(financeJson.getJSONObject("mechanicsDivider"));

                if (financeJson.has("blogContent"))
                {
                    this.mFinanceLanding.blogContent = this.parseBlogContent(financeJson.getJSONObject("blogContent"));
                }

                // Top category pages are mapped by Gson straight from the full response text,
                // independent of the IndiaJSONObject tree parsed above.
                this.mFinanceLanding.topCategoriesPages = GsonUtils.get().fromJson(response, TopCategoriesPagesDto.class).getTopCategoriesPages();
                // parseErrors throws on the first error entry. Because it runs after every
                // section, any error entry takes priority over the data already parsed.
                this.parseErrors(financeJson.getJSONArray("errors"));
            }
        }

        /**
         * Reads the banner from the nested landingCampaignBannner object: flags for showing the
         * banner and the button, the image, an upper and a lower button, and the mabsRefId. The
         * same method serves both mechanicsBanner and O2OBanner.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject merchanicBannerJson)
        {
            IndiaJSONObject landingCampaignBannnerJson = merchanicBannerJson.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner merchanicBanner = new LandingCampaignBanner();
            merchanicBanner.showBanner = landingCampaignBannnerJson.getBoolean("showBanner");
            merchanicBanner.showButton = landingCampaignBannnerJson.getBoolean("showButton");
            merchanicBanner.image = this.parseMechanicBannerImage(landingCampaignBannnerJson.getJSONObject("image"));
            merchanicBanner.upperButton = this.parserMechanicBannerButton(landingCampaignBannnerJson.getJSONObject("upperButton"));
            merchanicBanner.lowerButton = this.parserMechanicBannerButton(landingCampaignBannnerJson.getJSONObject("lowerButton"));
            merchanicBanner.mabsRefId = landingCampaignBannnerJson.getString("mabsRefId");
            return merchanicBanner;
        }

        /**
         * Unlike the other image components, clickThroughUrl is taken from the image object itself
         * rather than from its parent, and no mabsRefId is set.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject bannerImageJSON)
        {
            ImageComponent mechanicsBannerImage = new ImageComponent();
            mechanicsBannerImage.url = bannerImageJSON.getString("url");
            mechanicsBannerImage.altText = bannerImageJSON.getString("altText");
            mechanicsBannerImage.clickThroughUrl = bannerImageJSON.getString("clickThroughUrl");
            return mechanicsBannerImage;
        }

        /**
         * Builds the mechanics review tiles. Each tile takes url and altText from its image object
         * and clickThroughUrl and title from the element; no mabsRefId is set.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray parseMechanicReviewJson)
        {
            ArrayList mechanicReviews = new ArrayList();

            for (int count = 0; count < parseMechanicReviewJson.length(); ++count)
            {
                IndiaJSONObject mechanicReview = parseMechanicReviewJson.getJSONObject(count);
                IndiaJSONObject imageJson = mechanicReview.getJSONObject("image");
                ImageComponent mechanicComponent = new ImageComponent();
                mechanicComponent.url = imageJson.getString("url");
                mechanicComponent.altText = imageJson.getString("altText");
                mechanicComponent.clickThroughUrl = mechanicReview.getString("clickThroughUrl");
                mechanicComponent.title = mechanicReview.getString("title");
                mechanicReviews.add(mechanicComponent);
            }

            return mechanicReviews;
        }

        /**
         * Converts a colour string to an ARGB int with Color.parseColor, adding the leading '#'
         * when it is missing. For example, "FF5722" becomes "#FF5722" and parses to 0xFFFF5722,
         * while "#80FF5722" keeps its alpha of 0x80. Any failure, including a null or malformed
         * string, is logged and returns 0, which as a colour is fully transparent.
         */
        private int parseMechanicReviewColor(String color)
        {
            int _color = 0;

            try
            {
                if (!color.startsWith("#"))
                {
                    _color = Color.parseColor("#" + color);
                }
                else
                {
                    _color = Color.parseColor(color);
                }
            }
            catch (Exception e)
            {
                // Logged at debug level only, so a bad colour never reaches the callback as an
                // error.
                LogUtils.d(GetFinanceLandingParser.this.TAG, "setTextColor e=" + e.toString());
            }

            return _color;
        }

        /**
         * Maps each messageBannerSlider element to a MessageBanner with Gson and skips null
         * results. Any exception, including one from a null array, discards the whole list and
         * returns null rather than an empty or partial list.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBannerJsonArray)
        {
            try
            {
                ArrayList messageBannerArrayList = new ArrayList();

                for (int count = 0; count < messageBannerJsonArray.length(); ++count)
                {
                    IndiaJSONObject messageBannerJson = messageBannerJsonArray.getJSONObject(count);
                    MessageBanner messageBanner = GsonUtils.get().fromJson(messageBannerJson.toString(), MessageBanner.class);

                    if (messageBanner != null)
                    {
                        messageBannerArrayList.add(messageBanner);
                    }
                }

                return messageBannerArrayList;
            }
            catch (Exception e)
            {
                LogUtils.e(GetFinanceLandingParser.this.TAG, "parseMessageBanner catch e=" + e.toString());
                return null;
            }
        }

        /**
         * Returns a PremiumStores only when at least one store entry is parsed. An entry is kept
         * only if it is non-null and has a non-empty imageSlider, and an exception while reading
         * it drops just that entry. For example, three entries, one with an empty slider and one
         * that throws while its fields are read, yield a PremiumStores holding one store. A null
         * section returns null.
         */
        private PremiumStores parsePremiumStores (IndiaJSONObject premiumStoresJson)
        {
            if (premiumStoresJson != null)
            {
                PremiumStores premiumStores = new PremiumStores();
                IndiaJSONArray premiumStoreContentsJsonArray = premiumStoresJson.getJSONArray("premiumStoreContents");

                if (premiumStoreContentsJsonArray != null)
                {
                    premiumStores.mPremiumStoresContents = new ArrayList();
                    int count = 0;

                    while (count < premiumStoreContentsJsonArray.length())
                    {
                        IndiaJSONObject premiumStoreContentJson = premiumStoreContentsJsonArray.getJSONObject(count);

                        if (premiumStoreContentJson != null)
                        {
                            IndiaJSONArray imageSliderJsonArray = premiumStoreContentJson.getJSONArray("imageSlider");

                            if (imageSliderJsonArray != null && imageSliderJsonArray.length() > 0)
                            {
                                try
                                {
                                    PremiumStoresContent premiumStoreContent = new PremiumStoresContent();
                                    premiumStoreContent.mImageSlider = this.parseImageSliders(imageSliderJsonArray);
                                    premiumStoreContent.mStoreName = premiumStoreContentJson.getString("storeName");
                                    premiumStoreContent.mStoreHeaderBtnText = premiumStoreContentJson.getString("storeHeaderBtnText");
                                    premiumStoreContent.mClickthroughUrl = premiumStoreContentJson.getString("clickThrough");
                                    premiumStoreContent.mStoreId = premiumStoreContentJson.getString("storeId");
                                    premiumStores.mPremiumStoresContents.add(premiumStoreContent);
                                }
                                catch (Exception e)
                                {
                                    // a malformed store entry is skipped
                                }
                            }
                        }

                        ++count;
                    }
                }

                // Only a non-empty store list lets the more link and the banner be read; otherwise
                // the method falls through to return null.
                List premiumStoresContentList = premiumStores.mPremiumStoresContents;

                if (premiumStoresContentList != null && !premiumStoresContentList.isEmpty())
                {
                    premiumStores.mMoreClickthrough = premiumStoresJson.getString("showMoreClickThrough");
                    // The banner reuses parseBestDeals, so it is null when bannerImage or its
                    // image is null, even though the stores are still returned.
                    premiumStores.mPremiumStoreBanner = this.parseBestDeals(premiumStoresJson.getJSONObject("bannerImage"));
                    return premiumStores;
                }
            }

            return null;
        }

        /**
         * Same mapping as parseFamousBrands, applied to the recommendBrands array.
         */
        private List<ImageComponent> parseRecommendBrands (IndiaJSONArray recommendedBrandsJsonArray)
        {
            ArrayList recommendedBrands = new ArrayList();

            for (int count = 0; count < recommendedBrandsJsonArray.length(); ++count)
            {
                IndiaJSONObject recommendedBrandJson = recommendedBrandsJsonArray.getJSONObject(count);
                IndiaJSONObject imageJson = recommendedBrandJson.getJSONObject("image");
                ImageComponent recommendedBrand = new ImageComponent();
                recommendedBrand.url = imageJson.getString("url");
                recommendedBrand.altText = imageJson.getString("altText");
                recommendedBrand.clickThroughUrl = recommendedBrandJson.getString("clickThroughUrl");
                recommendedBrand.mMabsRefId = recommendedBrandJson.getString("mabsRefId");
                recommendedBrands.add(recommendedBrand);
            }

            return recommendedBrands;
        }

        /**
         * Filters and normalises the daily store promotion slots. A slot takes its picture from
         * image.url; when that is empty it falls back to productImages and keeps only entries with
         * a non-empty url. A slot is kept only if it ends up with a url or at least one product
         * image. A null array gives an empty list.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray promotionSlotJSONArray) throws JSONException
        {
            ArrayList promotionSlot = new ArrayList();

            if (promotionSlotJSONArray == null)
            {
                return promotionSlot;
            }
            else
            {
                for (int count = 0; count < promotionSlotJSONArray.length(); ++count)
                {
                    // optJSONObject returns null instead of throwing for an element that is not an
                    // object, so such elements are skipped.
                    JSONObject promoSlotJSON = promotionSlotJSONArray.optJSONObject(count);

                    if (promoSlotJSON != null)
                    {
                        // Each slot is re-parsed from its text into an IndiaJSONObject, so the
                        // rest of the method can use the same accessors as the other parsers.
                        IndiaJSONObject slotIndiaJSONObject = new IndiaJSONObject(promoSlotJSON.toString());
                        DailyStoreContent.PromotionSlot slot = new DailyStoreContent.PromotionSlot();
                        boolean isValid = true;

                        // Both checks are needed: has() alone would accept an image key whose
                        // value is null or is not an object.
                        if (slotIndiaJSONObject.has("image") && slotIndiaJSONObject.optJSONObject("image") != null)
                        {
                            IndiaJSONObject imageJSON = slotIndiaJSONObject.getJSONObject("image");
                            slot.url = imageJSON.getString("url");
                            slot.altText = imageJSON.getString("altText");
                        }

                        // productImages is consulted only when no main image url was found, so a
                        // slot with image.url is not filled from productImages.
                        if (StringUtils.isNullOrEmpty(slot.url))
                        {
                            if (slotIndiaJSONObject.has("productImages") && slotIndiaJSONObject.optJSONArray("productImages") != null)
                            {
                                IndiaJSONArray productImagesJSONArray = slotIndiaJSONObject.getJSONArray("productImages");
                                slot.images = new ArrayList();

                                for (int imgCount = 0; imgCount < productImagesJSONArray.length(); ++imgCount)
                                {
                                    IndiaJSONObject imageJSON = productImagesJSONArray.getJSONObject(imgCount);
                                    ImageComponent img = new ImageComponent();
                                    img.url = imageJSON.getString("url");
                                    img.altText = imageJSON.getString("altText");

                                    if (!StringUtils.isNullOrEmpty(img.url))
                                    {
                                        slot.images.add(img);
                                    }
                                }

                                // a single product image is shown as the slot's own image
                                if (slot.images.size() == 1)
                                {
                                    // For example, two product images, one with an empty url,
                                    // leave one image. Its url and altText become the slot's, and
                                    // the list is emptied. Two or more valid images stay in the
                                    // list, and the slot keeps an empty url.
                                    slot.url = slot.images.get(0).url;
                                    slot.altText = slot.images.get(0).altText;
                                    slot.images.clear();
                                }
                            }
                        }

                        // A slot is invalid when neither a main url nor any product image is left.
                        // Its name, headline and clickThroughUrl are still read below before it is
                        // dropped.
                        if ((slot.images == null || slot.images.isEmpty()) && StringUtils.isNullOrEmpty(slot.url))
                        {
                            isValid = false;
                        }

                        slot.name = slotIndiaJSONObject.getString("name");
                        slot.headline = slotIndiaJSONObject.getString("headline");
                        slot.clickThroughUrl = slotIndiaJSONObject.getString("clickThroughUrl");

                        if (isValid)
                        {
                            promotionSlot.add(slot);
                        }
                    }
                }

                return promotionSlot;
            }
        }

        /**
         * Builds the promoted store voucher section. A store object must have a non-empty
         * storeName and storeClickThrough, and a voucher object a non-empty voucherPrefix and
         * voucherDisplayValue. Failing either check skips the whole entry, even after its SKUs
         * were parsed. A null section, a null voucherContents array or a JSONException returns
         * null; a JSONException also prints its stack trace.
         */
        private StoreVouchers parseStoreVoucher (IndiaJSONObject promotedStoresVoucherJsonObject)
        {
            if (promotedStoresVoucherJsonObject != null)
            {
                try
                {
                    StoreVouchers storeVouchers = new StoreVouchers();
                    storeVouchers.mVoucherContents = new ArrayList();
                    IndiaJSONArray voucherContents = promotedStoresVoucherJsonObject.getJSONArray("voucherContents");

                    if (voucherContents != null)
                    {
                        for (int count = 0; count < voucherContents.length(); ++count)
                        {
                            VoucherContent vouchers = new VoucherContent();
                            IndiaJSONObject voucherContent = voucherContents.getJSONObject(count);
                            IndiaJSONObject storeObject = voucherContent.getJSONObject("store");
                            Object voucherDetail;

                            // When the store object is null, the entry is still kept with no store
                            // set; only a present store with a blank name or link skips it.
                            if (storeObject != null)
                            {
                                voucherDetail = new HKTVStoreObject();

                                // TextUtils.isEmpty treats both null and "" as empty, so a null
                                // name or link counts the same as a blank one.
                                if (TextUtils.isEmpty(storeObject.getString("storeName")) || TextUtils.isEmpty(storeObject.getString("storeClickThrough")))
                                {
                                    continue;
                                }

                                ((HKTVStoreObject)voucherDetail).setStoreName(storeObject.getString("storeName"));
                                ((HKTVStoreObject)voucherDetail).setStoreCode(storeObject.getString("storeCode"));
                                ((HKTVStoreObject)voucherDetail).setStoreClickThrough(storeObject.getString("storeClickThrough"));
                                // The logo and banner urls come from the storeLogos object's
                                // logo_url and banner_url keys; a null logo object leaves the
                                // store without a logo.
                                IndiaJSONObject logo = storeObject.getJSONObject("storeLogos");

                                if (logo != null)
                                {
                                    HKTVStoreLogo displaySku = new HKTVStoreLogo();
                                    displaySku.setLogoUrl(logo.getString("logo_url"));
                                    displaySku.setBannerUrl(logo.getString("banner_url"));
                                    ((HKTVStoreObject)voucherDetail).setHKTVStoreLogo(displaySku);
                                }

                                vouchers.setStoreObject((HKTVStoreObject)voucherDetail);
                            }

                            // promotedSkuImage entries are copied as strings in array order. A
                            // JSONException raised while reading them is caught below and makes
                            // the whole section null.
                            JSONArray displaySkuJSONArray = voucherContent.getJSONArray("promotedSkuImage");
                            List<PromotedSku> promotedSkus;

                            if (displaySkuJSONArray != null)
                            {
                                if (vouchers.mPromotedSkuDisplayImage == null)
                                {
                                    vouchers.mPromotedSkuDisplayImage = new ArrayList();
                                }

                                for (int index = 0; index < displaySkuJSONArray.length(); ++index)
                                {
                                    vouchers.mPromotedSkuDisplayImage.add(displaySkuJSONArray.getString(index));
                                }
                            }

                            IndiaJSONArray promotedSkuJSONArray = voucherContent.getJSONArray("promotedSkus");

                            // promotedSkus is set only when the array is present, and null
                            // elements inside it are skipped.
                            if (promotedSkuJSONArray != null)
                            {
                                promotedSkus = new ArrayList<>();

                                for (int i = 0; i < promotedSkuJSONArray.length(); ++i)
                                {
                                    IndiaJSONObject promotedSkuJson = promotedSkuJSONArray.getJSONObject(i);

                                    if (promotedSkuJson != null)
                                    {
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(promotedSkuJson.getString("imageUrl"));
                                        promotedSku.setProductId(promotedSkuJson.getString("product_id"));
                                        promotedSkus.add(promotedSku);
                                    }
                                }

                                vouchers.setPromotedSkus(promotedSkus);
                            }

                            IndiaJSONObject voucherDetailJsonObject = voucherContent.getJSONObject("voucher");

                            // The voucherDetail variable is reused here for the voucher object. A
                            // null voucher object keeps the entry without voucher details.
                            if (voucherDetailJsonObject != null)
                            {
                                voucherDetail = new StoreVoucherDetail();

                                if (TextUtils.isEmpty(voucherDetailJsonObject.getString("voucherPrefix")) || TextUtils.isEmpty(voucherDetailJsonObject.getString("voucherDisplayValue")))
                                {
                                    continue;
                                }

                                ((StoreVoucherDetail)voucherDetail).setVoucherPrefix(voucherDetailJsonObject.getString("voucherPrefix"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherDisplayValue(voucherDetailJsonObject.getString("voucherDisplayValue"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherDesc(voucherDetailJsonObject.getString("voucherDesc"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherValidDateFormatted(voucherDetailJsonObject.getString("voucherValidDateFormatted"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherTnc(voucherDetailJsonObject.getString("voucherTnc"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherTncTerms(voucherDetailJsonObject.getString("voucherTncTerms"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherTncTermsUrl(voucherDetailJsonObject.getString("voucherTncTermsUrl"));
                                ((StoreVoucherDetail)voucherDetail).setVoucherStatus(voucherDetailJsonObject.getString("voucherStatus"));
                                vouchers.setStoreVoucherDetail((StoreVoucherDetail)voucherDetail);
                            }

                            storeVouchers.mVoucherContents.add(vouchers);
                        }

                        // Reaching here means the contents array was present. The banner then
                        // comes from parseBestDeals and may be null while the voucher list is
                        // still returned.
                        if (storeVouchers.mVoucherContents != null)
                        {
                            storeVouchers.mStoreVoucherBanner = this.parseBestDeals(promotedStoresVoucherJsonObject.getJSONObject("bannerImage"));
                            return storeVouchers;
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Maps the promotedTop10 section, keeping its colours as strings and reading hideButton as
         * a boolean. It returns null when the section or its image is null.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen (IndiaJSONObject promotedTop10Json)
        {
            if (promotedTop10Json != null)
            {
                IndiaJSONObject imageJson = promotedTop10Json.getJSONObject("image");

                if (imageJson != null)
                {
                    ThankfulTopTenImageComponent promotedTopTen = new ThankfulTopTenImageComponent();
                    promotedTopTen.url = imageJson.getString("url");
                    promotedTopTen.altText = imageJson.getString("altText");
                    promotedTopTen.clickThroughUrl = promotedTop10Json.getString("clickThroughUrl");
                    promotedTopTen.bgColor = promotedTop10Json.getString("bgColor");
                    promotedTopTen.fgColor = promotedTop10Json.getString("fgColor");
                    promotedTopTen.mMoreButtonFontColor = promotedTop10Json.getString("btnFontColor");
                    promotedTopTen.mMoreButtonBackgroundColor = promotedTop10Json.getString("btnBgColor");
                    promotedTopTen.hideButton = promotedTop10Json.getBoolean("hideButton");
                    return promotedTopTen;
                }
            }

            return null;
        }

        /**
         * Only the button's clickThroughUrl is read; any other button fields keep their defaults.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(final IndiaJSONObject buttonJSON)
        {
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = buttonJSON.getString("clickThroughUrl");
            return button;
        }

        /**
         * Runs on the worker thread. It reads the response, parses it and posts the outcome to the
         * Handler, so the callback never runs on this thread.
         */
        public void run()
        {
            // Declared before the try so the catch block can check the response text for a
            // maintenance page, even when parsing failed after it was read.
            String response = "";

            try
            {
                response = this.mFinder.getResponse();
                this.parseJSON(response);
                // Posting here, rather than calling the callback directly, moves delivery to the
                // Handler's thread. mFinanceLanding is read when the posted Runnable runs.
                GetFinanceLandingParser.this.mInternalHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if (GetFinanceLandingParser.this.mCallback != null)
                        {
                            GetFinanceLandingParser.this.mCallback.onSuccess(Parser.this.mFinanceLanding);
                        }

                    }
                });
            }
            catch (Exception e)
            {
                // A maintenance response is reported as a HybrisMaintenanceException, with the
                // message extracted by OCCExceptionHandler, instead of as the parse error it
                // caused. Any other failure is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response))
                {
                    String message = OCCExceptionHandler.onHybrisError(response);
                    this.mException = new HybrisMaintenanceException(message);
                }
                else
                {
                    this.mException = e;
                }
                // Failure is posted the same way as success, so onFailure also runs on the
                // Handler's thread and is skipped when no callback is set.
                GetFinanceLandingParser.this.mInternalHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if (GetFinanceLandingParser.this.mCallback != null)
                        {
                            GetFinanceLandingParser.this.mCallback.onFailure(Parser.this.mException);
                        }

                    }
                });
            }

        }
    }
}

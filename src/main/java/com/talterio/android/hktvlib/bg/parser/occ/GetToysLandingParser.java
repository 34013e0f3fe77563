/*
 * Builds a ToysLanding model from the toys-and-books landing JSON on a background thread and
 * reports the result through a Callback. parseAll, and parseLast which delegates to it, creates a
 * Finder for the "get-toysnbooks-landing" request and starts a Parser runnable on a new thread.
 * That runnable fetches the response and runs parseJSON, which calls one helper per landing
 * section and stores each result in the model, then checks the errors array. The finished model or
 * the failure is posted through a Handler created with this parser, so callbacks run on that
 * Handler's thread. The callback field is read only when the posted runnable runs, so it must be
 * set before then.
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
import com.talterio.android.hktvlib.bg.objects.occ.ToysLanding;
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
 * Parser for the toys landing request; unlike a synchronous parser, its boolean return value
 * reports only whether the background work was started, while the parse outcome arrives later
 * through the Callback.
 */
public class GetToysLandingParser extends HKTVParser {

    /**
     * Receives the parse outcome on the thread that owns mInternalHandler; exactly one of the two
     * methods is called per started parse, and only if a callback is set when the result is
     * delivered.
     */
    public interface Callback {
        void onSuccess(ToysLanding landing);
        void onFailure(Exception e);
    }

    /**
     * Read from the posted runnables at delivery time, not when parsing starts, so replacing or
     * clearing it while a parse is running changes who (if anyone) hears the result.
     */
    private Callback mCallback;

    /**
     * Shared by every Parser started from this instance, so overlapping parseAll calls build their
     * models one at a time inside parseJSON.
     */
    private Object mLock = new Object();

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * parser, so the parser must be created on a thread that has a Looper, and success and failure
     * callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    public GetToysLandingParser() {
    }

    /**
     * Returns false only if creating the Finder or starting the thread throws; JSON errors, server
     * errors and maintenance responses are reported later through onFailure, not through this
     * return value.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // The same request key is used for every call, so parseLast and parseAll start
            // identical work.
            HKTVParser.Finder finder = new Finder(bundle, "get-toysnbooks-landing", true);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to parseAll, so it fetches and parses the whole landing page again rather than any
     * partial result.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * One-shot runnable that holds the result or exception of a single parse; a new instance is
     * created per parseAll call, so results from different calls never share these fields.
     */
    private class Parser implements Runnable {
        private Finder mFinder;

        /**
         * Assigned inside parseJSON under mLock and read later by the success runnable on the
         * handler thread.
         */
        private ToysLanding mToysLanding;

        /**
         * Holds either the original exception or a HybrisMaintenanceException built from the
         * response; read by the failure runnable.
         */
        private Exception mException;

        public Parser(Finder finder) {
            super();
            this.mFinder = finder;
        }

        /**
         * Maps each entry of the allPromotion array, in order, to one FeaturePromotion; the
         * image's url and altText come from the nested "image" object while the other fields come
         * from the entry itself.
         */
        private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray array) {
            List<FeaturePromotion> result = new ArrayList<>();
            IndiaJSONObject promotion;
            IndiaJSONObject imageObject;
            FeaturePromotion component;
            for (int i = 0; i < array.length(); i++) {
                promotion = array.getJSONObject(i);
                imageObject = promotion.getJSONObject("image");
                component = new FeaturePromotion();

                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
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
         * Maps each famousBrand entry to an ImageComponent carrying the nested image url and
         * altText plus the entry's click-through URL and mabsRefId; output order and length match
         * the input array.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray array) {
            List<ImageComponent> result = new ArrayList<>();
            IndiaJSONObject famousBrand;
            IndiaJSONObject imageObject;
            ImageComponent component;
            for (int i = 0; i < array.length(); i++) {
                famousBrand = array.getJSONObject(i);
                imageObject = famousBrand.getJSONObject("image");
                component = new ImageComponent();

                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.clickThroughUrl = famousBrand.getString("clickThroughUrl");
                component.mMabsRefId = famousBrand.getString("mabsRefId");
                result.add(component);
            }
            return result;
        }
        /**
         * Same shape as parseFamousBrands but builds LandingImageComponent and also copies
         * bgColor; parsePremiumStores reuses it for each store's own image slider.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray array) {
            List<LandingImageComponent> result = new ArrayList<>();
            IndiaJSONObject imageSlider;
            IndiaJSONObject imageObject;
            LandingImageComponent component;
            for (int i = 0; i < array.length(); i++) {
                imageSlider = array.getJSONObject(i);
                imageObject = imageSlider.getJSONObject("image");
                component = new LandingImageComponent();

                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.bgColor = imageSlider.getString("bgColor");
                component.clickThroughUrl = imageSlider.getString("clickThroughUrl");
                component.mMabsRefId = imageSlider.getString("mabsRefId");
                result.add(component);
            }
            return result;
        }
        /**
         * Identical mapping to parseFamousBrands, kept as a separate method for the
         * recommendBrands section.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray array) {
            List<ImageComponent> result = new ArrayList<>();
            IndiaJSONObject brand;
            IndiaJSONObject imageObject;
            ImageComponent component;
            for (int i = 0; i < array.length(); i++) {
                brand = array.getJSONObject(i);
                imageObject = brand.getJSONObject("image");
                component = new ImageComponent();

                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.clickThroughUrl = brand.getString("clickThroughUrl");
                component.mMabsRefId = brand.getString("mabsRefId");
                result.add(component);
            }
            return result;
        }
        /**
         * Returns null when the object or its nested image is null; unlike parseBestDeals it does
         * not copy mabsRefId, so mechanicsDivider components leave that field unset.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject object) {
            if (object != null) {
                IndiaJSONObject imageObject = object.getJSONObject("image");
                if (imageObject != null) {
                    ImageComponent component = new ImageComponent();
                    component.url = imageObject.getString("url");
                    component.altText = imageObject.getString("altText");
                    component.clickThroughUrl = object.getString("clickThroughUrl");
                    return component;
                }
            }
            return null;
        }
        /**
         * Returns null when the object or its image is null; also used for the bannerImage of
         * premium stores and store vouchers, which therefore carry a mabsRefId.
         */
        private ImageComponent parseBestDeals(IndiaJSONObject object) {
            if (object != null) {
                IndiaJSONObject imageObject = object.getJSONObject("image");
                if (imageObject != null) {
                    ImageComponent component = new ImageComponent();
                    component.url = imageObject.getString("url");
                    component.altText = imageObject.getString("altText");
                    component.clickThroughUrl = object.getString("clickThroughUrl");
                    component.mMabsRefId = object.getString("mabsRefId");
                    return component;
                }
            }
            return null;
        }
        /**
         * Copies the image plus the colour and button styling strings as raw text, without parsing
         * them into colour ints; hideButton is read as a boolean from the entry.
         */
        private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject object) {
            if (object != null) {
                IndiaJSONObject imageObject = object.getJSONObject("image");
                if (imageObject != null) {
                    ThankfulTopTenImageComponent component = new ThankfulTopTenImageComponent();
                    component.url = imageObject.getString("url");
                    component.altText = imageObject.getString("altText");
                    component.clickThroughUrl = object.getString("clickThroughUrl");
                    component.bgColor = object.getString("bgColor");
                    component.fgColor = object.getString("fgColor");
                    component.mMoreButtonFontColor = object.getString("btnFontColor");
                    component.mMoreButtonBackgroundColor = object.getString("btnBgColor");
                    // hideButton comes from the entry, not from the nested image object, like the
                    // other styling fields.
                    component.hideButton = object.getBoolean("hideButton");
                    return component;
                }
            }
            return null;
        }
        /**
         * Unlike the other slider parsers, this one skips entries whose image is null or has no
         * "url" key, so the returned list can be shorter than the input array; for example, three
         * entries with only two carrying an image url yield two components.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray array) {
            List<ImageComponent> result = new ArrayList<>();
            IndiaJSONObject imageSlider;
            IndiaJSONObject imageObject;
            ImageComponent component;
            for (int i = 0; i < array.length(); i++) {
                imageSlider = array.getJSONObject(i);
                imageObject = imageSlider.getJSONObject("image");
                // A component is created for every entry but added only when the check below
                // passes, so skipped entries leave nothing behind.
                component = new ImageComponent();

                if (imageObject != null && imageObject.has("url")) {
                    component.url = imageObject.getString("url");
                    component.altText = imageObject.getString("altText");
                    component.clickThroughUrl = imageSlider.getString("clickThroughUrl");
                    component.mMabsRefId = imageSlider.getString("mabsRefId");
                    result.add(component);
                }
            }
            return result;
        }
        /**
         * Maps each mechanicsReview entry to an ImageComponent with a title and no mabsRefId;
         * order matches the input.
         */
        private List<ImageComponent> parseMechanicReview(IndiaJSONArray array){
            List<ImageComponent> result = new ArrayList<>();
            IndiaJSONObject mechanicReview;
            IndiaJSONObject imageObject;
            ImageComponent component;
            for (int i = 0; i < array.length(); i++) {
                mechanicReview = array.getJSONObject(i);
                imageObject = mechanicReview.getJSONObject("image");
                component = new ImageComponent();

                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.clickThroughUrl = mechanicReview.getString("clickThroughUrl");
                component.title = mechanicReview.getString("title");
                result.add(component);
            }
            return result;
        }

        /**
         * Turns a hex colour string into a colour int, adding a leading "#" when missing; for
         * example "FF0000" becomes "#FF0000" and parses to 0xFFFF0000. Any failure, including a
         * null string or text Color.parseColor rejects, is logged and yields 0, which callers
         * receive as the colour value.
         */
        private int parseMechanicReviewColor(String bgColor){
            int viewSectionBgColor = 0;

            try {
                // Only the prefix differs between the branches; a colour name such as "red"
                // becomes "#red" here and then fails to parse, leaving 0.
                if (!bgColor.startsWith("#")) {
                    bgColor = "#" + bgColor;
                    viewSectionBgColor = Color.parseColor(bgColor);
                }else{
                    viewSectionBgColor = Color.parseColor(bgColor);
                }
            }catch (Exception e){
                LogUtils.d(TAG, "setTextColor" + " e=" + e.toString());
            }
            return viewSectionBgColor;
        }

        /**
         * Returns a PremiumStores only when at least one store content entry is built; otherwise,
         * including on any exception, it returns null so the landing treats the section as absent.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject object){
            PremiumStores premiumStore = null;

            if(object != null) {
                try {
                    premiumStore = new PremiumStores();
                    List<PremiumStoresContent> premiumStoresContentsList = null;

                    // Each store entry needs a non-empty imageSlider array; entries without one
                    // are skipped silently rather than failing the section.
                    IndiaJSONArray _premiumStoresContentArray = object.getJSONArray("premiumStoreContents");
                    if (_premiumStoresContentArray != null) {
                        // Start loop for premium store content array
                        premiumStoresContentsList = new ArrayList<>();
                        try {
                            for (int i = 0; i < _premiumStoresContentArray.length(); i++) {
                                IndiaJSONObject premiumStoreContentObject = _premiumStoresContentArray.getJSONObject(i);

                                if (premiumStoreContentObject != null) {
                                    IndiaJSONArray postImgSliderArray = premiumStoreContentObject.getJSONArray("imageSlider");

                                    if (postImgSliderArray != null && postImgSliderArray.length() > 0) {
                                        // An exception while filling one store drops just that
                                        // store and the loop continues with the next entry.
                                        try {
                                            PremiumStoresContent premiumStoresContent = new PremiumStoresContent();
                                            premiumStoresContent.mImageSlider = parseImageSliders(postImgSliderArray);
                                            premiumStoresContent.mStoreName = premiumStoreContentObject.getString("storeName");
                                            premiumStoresContent.mStoreHeaderBtnText = premiumStoreContentObject.getString("storeHeaderBtnText");
                                            premiumStoresContent.mClickthroughUrl = premiumStoreContentObject.getString("clickThrough");
                                            premiumStoresContent.mStoreId = premiumStoreContentObject.getString("storeId");
                                            premiumStoresContentsList.add(premiumStoresContent);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An exception outside the per-store try, for example while reading an
                            // entry from the array, discards every store collected so far, which
                            // then makes the whole section null.
                            premiumStoresContentsList = null;
                        }
                    }

                    // The more-link and banner are read only after at least one store succeeded; a
                    // failure while reading them falls to the outer catch and the method returns
                    // null.
                    if (premiumStoresContentsList != null && !premiumStoresContentsList.isEmpty()) {
                        premiumStore.mPremiumStoresContents = premiumStoresContentsList;
                        premiumStore.mMoreClickthrough = object.getString("showMoreClickThrough");
                        // The banner is parsed with parseBestDeals, so it carries a mabsRefId as
                        // well as image and click-through URL.
                        premiumStore.mPremiumStoreBanner = parseBestDeals(object.getJSONObject("bannerImage"));
                        return premiumStore;
                    }
                } catch (Exception e) {
                }
            }

            return null;
        }

        /**
         * Builds the promoted store voucher section; it returns null when the object or its
         * voucherContents array is null or a JSONException occurs, and otherwise returns a
         * StoreVouchers even if every entry was skipped, leaving an empty list. Only JSONException
         * is caught, so any other exception leaves this method and fails the whole landing parse
         * through run.
         */
        private StoreVouchers parseStoreVoucher(IndiaJSONObject object){
            StoreVouchers keyword = null;

            if (object != null) {
                try {
                    keyword = new StoreVouchers();
                    List<VoucherContent> resultList = null;

                    IndiaJSONArray _voucherContentArray = object.getJSONArray("voucherContents");

                    if (_voucherContentArray != null) {
                        // Start loop for voucher content array
                        resultList = new ArrayList<>();

                        for (int i = 0; i < _voucherContentArray.length(); i++) {
                            VoucherContent voucherContent = new VoucherContent();
                            IndiaJSONObject voucherContentObject = _voucherContentArray.getJSONObject(i);

                            // An entry with a store object is kept only if both storeName and
                            // storeClickThrough are non-empty; an entry whose store is null is
                            // still kept, just without a store object.
                            IndiaJSONObject store = voucherContentObject.getJSONObject("store");
                            if (store != null) {
                                HKTVStoreObject hKTVStoreObj = new HKTVStoreObject();

                                if (!TextUtils.isEmpty(store.getString("storeName"))
                                        && !TextUtils.isEmpty(store.getString("storeClickThrough"))) {
                                    hKTVStoreObj.setStoreName(store.getString("storeName"));
                                    hKTVStoreObj.setStoreCode(store.getString("storeCode"));
                                    hKTVStoreObj.setStoreClickThrough(store.getString("storeClickThrough"));

                                    IndiaJSONObject storeLogoObj = store.getJSONObject("storeLogos");
                                    if (storeLogoObj != null) {
                                        HKTVStoreLogo store_loge_obj = new HKTVStoreLogo();
                                        store_loge_obj.setLogoUrl(storeLogoObj.getString("logo_url"));
                                        store_loge_obj.setBannerUrl(storeLogoObj.getString("banner_url"));
                                        hKTVStoreObj.setHKTVStoreLogo(store_loge_obj);
                                    }

                                    voucherContent.setStoreObject(hKTVStoreObj);
                                } else {
                                    // Skips this entry entirely, so none of its promoted SKUs or
                                    // voucher data is added.
                                    continue;
                                }
                            }

                            // Each image entry is read as a plain string and appended in order; a
                            // non-string element would make getString throw JSONException, which
                            // ends the method with null.
                            JSONArray promotedSkuImageArray = voucherContentObject.getJSONArray("promotedSkuImage");
                            if (promotedSkuImageArray != null) {
                                if (voucherContent.mPromotedSkuDisplayImage == null) {
                                    voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
                                }

                                for (int j = 0; j < promotedSkuImageArray.length(); j++) {
                                    voucherContent.mPromotedSkuDisplayImage.add(promotedSkuImageArray.getString(j));
                                }
                            }

                            IndiaJSONArray promotedSkusArr = voucherContentObject.getJSONArray("promotedSkus");
                            // Null SKU objects are skipped, so the list can be shorter than the
                            // array; when the array is null the setter is not called at all.
                            if (promotedSkusArr != null) {
                                List<PromotedSku> promotedSkuList = new ArrayList<>();
                                for (int j = 0; j < promotedSkusArr.length(); j++) {
                                    IndiaJSONObject promotedSkuObj = promotedSkusArr.getJSONObject(j);
                                    if (promotedSkuObj != null) {
                                        PromotedSku promotedSku = new PromotedSku();
                                        promotedSku.setImageUrl(promotedSkuObj.getString("imageUrl"));
                                        promotedSku.setProductId(promotedSkuObj.getString("product_id"));
                                        promotedSkuList.add(promotedSku);
                                    }

                                }
                                voucherContent.setPromotedSkus(promotedSkuList);
                            }

                            // Like the store check, a present voucher must have both a prefix and
                            // a display value or the whole entry is dropped; a null voucher leaves
                            // the entry without voucher detail but still keeps it.
                            IndiaJSONObject voucher = voucherContentObject.getJSONObject("voucher");
                            if (voucher != null) {
                                StoreVoucherDetail voucher_obj = new StoreVoucherDetail();
                                if (!TextUtils.isEmpty(voucher.getString("voucherPrefix"))
                                        && !TextUtils.isEmpty(voucher.getString("voucherDisplayValue"))) {
                                    voucher_obj.setVoucherPrefix(voucher.getString("voucherPrefix"));
                                    voucher_obj.setVoucherDisplayValue(voucher.getString("voucherDisplayValue"));
                                    voucher_obj.setVoucherDesc(voucher.getString("voucherDesc"));
                                    voucher_obj.setVoucherValidDateFormatted(voucher.getString("voucherValidDateFormatted"));
                                    voucher_obj.setVoucherTnc(voucher.getString("voucherTnc"));
                                    voucher_obj.setVoucherTncTerms(voucher.getString("voucherTncTerms"));
                                    voucher_obj.setVoucherTncTermsUrl(voucher.getString("voucherTncTermsUrl"));
                                    voucher_obj.setVoucherStatus(voucher.getString("voucherStatus"));
                                    voucherContent.setStoreVoucherDetail(voucher_obj);
                                } else {
                                    continue;
                                }
                            }

                            resultList.add(voucherContent);
                        }

                        // resultList is always non-null at this point, so reaching here always
                        // returns the object with its banner.
                        if (resultList != null) {
                            keyword.mVoucherContents = resultList;
                            keyword.mStoreVoucherBanner = parseBestDeals(object.getJSONObject("bannerImage"));

                            return keyword;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Builds the promotion slots of the daily store section from a plain JSONArray; null input
         * gives an empty list. Each slot uses its single image when present; otherwise it gathers
         * productImages with non-empty urls, and a single surviving image is promoted to the
         * slot's own url. Slots ending with no url and no images are left out.
         */
        private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray array) throws JSONException {
            List<StoreContent.PromotionSlot> storeOfTheDay;
            storeOfTheDay = new ArrayList<>();
            if(array == null)
                return storeOfTheDay;
            for (int i = 0 ; i < array.length(); i++) {
                // optJSONObject returns null for elements that are not objects, so those positions
                // are skipped rather than throwing.
                JSONObject promoSoTD = array.optJSONObject(i);
                if(promoSoTD != null) {
                    // Re-parsing the element's text gives an IndiaJSONObject so the same accessor
                    // methods as the rest of the parser can be used.
                    IndiaJSONObject soTD = new IndiaJSONObject(promoSoTD.toString());
                    DailyStoreContent.PromotionSlot item = new DailyStoreContent.PromotionSlot();
                    // Set when the slot has neither a single image nor product images
                    boolean isOldFormat = false;
                    if(soTD.has("image") && soTD.optJSONObject("image") != null) {
                        IndiaJSONObject imageObj = soTD.getJSONObject("image");
                        item.url = imageObj.getString("url");
                        item.altText = imageObj.getString("altText");
                    }
                    // Product images are looked at only when no single image url was set, so a
                    // slot with both keeps the single image and ignores productImages.
                    if(StringUtils.isNullOrEmpty(item.url) && soTD.has("productImages") && soTD.optJSONArray("productImages") != null) {
                        IndiaJSONArray productImageArray = soTD.getJSONArray("productImages");
                        item.images = new ArrayList<>();
                        for(int j= 0; j < productImageArray.length(); j++) {
                            IndiaJSONObject productImageObj = productImageArray.getJSONObject(j);
                            ImageComponent mComponent = new ImageComponent();
                            mComponent.url = productImageObj.getString("url");
                            mComponent.altText = productImageObj.getString("altText");
                            // Entries with an empty url are dropped here, so the count checked
                            // below is of usable images only.
                            if(!StringUtils.isNullOrEmpty(mComponent.url))
                                item.images.add(mComponent);
                        }
                        // Example: three product images where one url is empty leave two, so the
                        // slot stays a multi-image slot; two images with one empty leave one,
                        // which becomes the slot's url and altText and the list is emptied.
                        if(item.images.size() == 1) {
                            item.url = item.images.get(0).url;
                            item.altText = item.images.get(0).altText;
                            item.images.clear();
                        }
                    }
                    // A slot counts as the old format when it ended with neither a single url nor
                    // any product images; its text fields are still read but it is not added.
                    if((item.images == null || item.images.isEmpty()) && StringUtils.isNullOrEmpty(item.url))
                        isOldFormat = true;
                    item.name = soTD.getString("name");
                    item.headline = soTD.getString("headline");
                    item.clickThroughUrl = soTD.getString("clickThroughUrl");
                    if(!isOldFormat)
                        storeOfTheDay.add(item);
                }
            }
            return storeOfTheDay;
        }
        /**
         * Reads the banner's colours, image and click-through URL and the promotion slots; it is
         * called only when the response has a "dailyStore" key, and a JSONException from the slots
         * propagates to parseJSON.
         */
        private DailyStoreContent parseDailyStore(IndiaJSONObject object) throws JSONException {
            IndiaJSONObject bannerObj = object.getJSONObject("banner");
            DailyStoreContent item = new DailyStoreContent();
            item.setFgColor((bannerObj.getString("fgColor")));
            IndiaJSONObject imageObj = bannerObj.getJSONObject("image");
            item.url = (imageObj.getString("url"));
            item.altText = (imageObj.getString("altText"));
            item.clickThroughUrl = (bannerObj.getString("clickThroughUrl"));
            item.promotionSlots = parseStoreOfTheDay(object.getJSONArray("promotionSlot"));
            item.setBgColor(bannerObj.getString("bgColor"));
            return item;
        }
        /**
         * Maps each bulk purchase category to a HotCategory, reading the image url from "imageUrl"
         * and the count from the integer "total"; order matches the input.
         */
        private List<ToysLanding.HotCategory> parseHotCategories(IndiaJSONArray array) {
            List<ToysLanding.HotCategory> result = new ArrayList<>();
            IndiaJSONObject cat;
            ToysLanding.HotCategory component;
            for (int i = 0; i < array.length(); i++) {
                cat = array.getJSONObject(i);
                component = new ToysLanding.HotCategory();

                component.url = cat.getString("imageUrl");
                component.title = cat.getString("title");
                component.code = cat.getString("categoryCode");
                component.total = cat.getInt("total");
                result.add(component);
            }
            return result;
        }
        /**
         * The articles list is always created, so callers get an empty list rather than null when
         * there are no articles.
         */
        private BlogContent parseBlogContent(IndiaJSONObject object){
            BlogContent blogContent = new BlogContent();
            blogContent.viewAllClickThroughUrl = object.getString("viewAllClickThroughUrl");
            blogContent.articles = new ArrayList<>();
            IndiaJSONArray articleArray = object.getJSONArray("articles");
            BlogContent.BlogContentArticle blogContentArticle;

            if(articleArray != null && articleArray.length() > 0) {
                for (int i = 0; i < articleArray.length(); i++) {
                    IndiaJSONObject articleObject = articleArray.getJSONObject(i);
                    IndiaJSONObject imageObject = articleObject.getJSONObject("image");
                    blogContentArticle = new BlogContent.BlogContentArticle();

                    // Writes into the article's existing image field rather than assigning a new
                    // component.
                    blogContentArticle.image.altText = imageObject.getString("altText");
                    blogContentArticle.image.url = imageObject.getString("url");
                    blogContentArticle.clickThroughUrl = articleObject.getString("clickThroughUrl");
                    blogContentArticle.name = articleObject.getString("name");
                    blogContentArticle.external = articleObject.getBoolean("external");
                    blogContentArticle.mabsRefId = articleObject.getString("mabsRefId");
                    blogContent.articles.add(blogContentArticle);
                }
            }
            return blogContent;
        }
        /**
         * Deserializes the box with Gson into a DTO and converts it; any exception, including one
         * from a null DTO, yields null so the section is treated as absent.
         */
        private AdvancePromotion parseAdvancePromotion(IndiaJSONObject object){
            AdvancePromotion keyword = null;

            if (object != null) {
                try {
                    AdvancePromotionDto keywordDto = new AdvancePromotionDto();
                    keywordDto = GsonUtils.get().fromJson(object.toString(), AdvancePromotionDto.class);
                    keyword = keywordDto.toAdvancePromotion();
                    return keyword;
                } catch (Exception e) {

                }
            }

            return keyword;
        }
        /**
         * Used for both the mechanicsBanner and O2OBanner sections, which share one layout nested
         * under the "landingCampaignBannner" key; there are no null checks, so an exception here
         * fails the whole landing parse.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject object){

            IndiaJSONObject mechanicBannerObject = object.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner mechanic = new LandingCampaignBanner();

            mechanic.showBanner = mechanicBannerObject.getBoolean("showBanner");
            mechanic.showButton = mechanicBannerObject.getBoolean("showButton");
            mechanic.image = parseMechanicBannerImage(mechanicBannerObject.getJSONObject("image"));
            mechanic.upperButton = parserMechanicBannerButton(mechanicBannerObject.getJSONObject("upperButton"));
            mechanic.lowerButton = parserMechanicBannerButton(mechanicBannerObject.getJSONObject("lowerButton"));
            mechanic.mabsRefId = mechanicBannerObject.getString("mabsRefId");
            return mechanic;
        }
        /**
         * Only the click-through URL is read for each button.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject button){
            LandingCampaignBanner.BannerButton bannerButton = new LandingCampaignBanner.BannerButton();
            bannerButton.clickThroughUrl = button.getString("clickThroughUrl");
            return bannerButton;
        }
        /**
         * Unlike most image parsers here, the click-through URL is read from the image object
         * itself.
         */
        private ImageComponent parseMechanicBannerImage(IndiaJSONObject imageObject){
            ImageComponent mechanicsImage = new ImageComponent();
            mechanicsImage.url = imageObject.getString("url");
            mechanicsImage.altText = imageObject.getString("altText");
            mechanicsImage.clickThroughUrl = imageObject.getString("clickThroughUrl");
            return mechanicsImage;
        }
        /**
         * Converts each slide with Gson, skipping any that deserialize to null; any exception
         * discards the partial list, is logged, and returns null.
         */
        private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBannerSlider){
            try{
                List<MessageBanner> messageBannerList = new ArrayList<>();
                for(int x=0; x<messageBannerSlider.length();x++){
                    IndiaJSONObject messageBanner = messageBannerSlider.getJSONObject(x);
                    MessageBanner convertDTO = GsonUtils.get().fromJson(messageBanner.toString(), MessageBanner.class);
                    if(convertDTO != null){
                        messageBannerList.add(convertDTO);
                    }
                }
                return messageBannerList;
            }catch (Exception e){
                LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
            }
            return null;
        }
        /**
         * Builds the whole model under mLock in a fixed order: sections read without a has() check
         * are treated as required, while those behind has() are optional. The top categories pages
         * are deserialized by Gson from the raw response text rather than from the parsed object.
         * parseErrors runs last, so a non-empty errors array turns an otherwise complete parse
         * into a failure.
         */
        private void parseJSON(String result) throws JSONException {
            IndiaJSONObject object = new IndiaJSONObject(result);
            synchronized (mLock) {
                // A fresh model per parse, so a failed parse never leaves half-filled fields in a
                // previous result.
                mToysLanding = new ToysLanding();

                mToysLanding.imageSliders = parseImageSliders(object.getJSONArray("imageSlider"));
                mToysLanding.famousBrands = parseFamousBrands(object.getJSONArray("famousBrand"));
                mToysLanding.recommendBrands = parseRecommendBrands(object.getJSONArray("recommendBrands"));
                mToysLanding.bestDeals = parseBestDeals(object.getJSONObject("bestDeals"));
                mToysLanding.promotedTop10 = parseThankfulTopTen(object.getJSONObject("promotedTop10"));
                mToysLanding.allPromotions = parseAllPromotions(object.getJSONArray("allPromotion"));
                mToysLanding.merchanicsReviews = parseMechanicReview(object.getJSONArray("mechanicsReview"));
                if (object.has("dailyStore")) {
                    mToysLanding.storesOfTheDay = parseDailyStore(object.getJSONObject("dailyStore"));
                }
                if (object.has("mechanicsBanner")) {
                    mToysLanding.mLandingMechanicBanner = parseMechanicBanner(object.getJSONObject("mechanicsBanner"));
                }
                if (object.has("O2OBanner")) {
                    mToysLanding.mO2OBanner = parseMechanicBanner(object.getJSONObject("O2OBanner"));
                }
                mToysLanding.bulkCategories = parseHotCategories(object.getJSONArray("bulkPurchaseCategories"));
                mToysLanding.topProductsQuery = object.getString("topProductsQuery");
                if (object.has("imageSliderBSection")) {
                    mToysLanding.imageBSliders = parseBImageSliders(object.getJSONArray("imageSliderBSection"));
                }
                if (object.has("mechanicsReviewbgColor")) {
                    mToysLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(object.getString("mechanicsReviewbgColor"));
                }
                // These helpers return null instead of throwing when their section is absent or
                // invalid, so a bad section here does not fail the whole page.
                mToysLanding.premiumStores = parsePremiumStores(object.getJSONObject("premiumStores"));
                mToysLanding.mStoreVouchers = parseStoreVoucher(object.getJSONObject("promotedStoresVoucher"));
                mToysLanding.mAdvancePromotion = parseAdvancePromotion(object.getJSONObject("advancePromotionBox"));
                mToysLanding.messageBanner = parseMessageBanner(object.getJSONArray("messageBannerSlider"));
                mToysLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(object.getJSONArray("personalizedCardSlider"));
                mToysLanding.mMechanicDivider = parseImageComponent(object.getJSONObject("mechanicsDivider"));
                if (object.has("blogContent")) {
                    mToysLanding.blogContent = parseBlogContent(object.getJSONObject("blogContent"));
                }

                //Parse of Top Categories pages
                TopCategoriesPagesDto topCategoriesPagesDto = new TopCategoriesPagesDto();
                // The DTO created on the previous line is replaced at once; the pages come from
                // the top-level JSON text.
                topCategoriesPagesDto = GsonUtils.get().fromJson(result,TopCategoriesPagesDto.class);
                mToysLanding.topCategoriesPages = topCategoriesPagesDto.getTopCategoriesPages();

                // Checked after every section is built, so any exception from an earlier section
                // takes precedence over server error messages.
                parseErrors(object.getJSONArray("errors"));
            }
        }

        /**
         * Throws an IllegalStateException carrying the message of the first non-null error object,
         * for example errors [{"message":"X"}] gives message "X"; other exceptions while reading
         * an entry are ignored and the loop moves on to the next entry.
         */
        private void parseErrors(IndiaJSONArray array) {
            if (array != null) {
                for (int x = 0, size = array.length(); x < size; x++) {
                    try {
                        IndiaJSONObject errorObject = array.getJSONObject(x);
                        if (errorObject != null) {
                            throw new IllegalStateException(errorObject.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        // Rethrown so the error reaches run's catch block instead of being
                        // swallowed by the generic catch below.
                        throw e;
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
            }
        }

        /**
         * Runs on the background thread started by parseAll; on success it posts onSuccess, and on
         * any exception it posts onFailure, so the callback is never invoked on this worker
         * thread.
         */
        @Override
        public void run() {
            // Starts empty so the maintenance check in the catch block has a string to examine
            // even when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mToysLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance response replaces whatever exception occurred with a
                // HybrisMaintenanceException built from the response text; otherwise the original
                // exception is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }

                // mException is a field of this Parser, so the posted runnable reports the
                // exception chosen just above for this parse only.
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
}

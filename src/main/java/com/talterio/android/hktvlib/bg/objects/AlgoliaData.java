/*
 * Maps a search record onto an OCCProduct subclass with Gson, adding banner, promotion,
 * store-display, link and keyword-redirect fields to the inherited product data. Most text fields
 * use SerializedName alternates, so one Java field takes whichever English, Chinese or unsuffixed
 * key the record carries. EN_FIELD and ZH_FIELD are public key lists, one per language, for
 * callers to use. The storeDisplay value is parsed twice: first as a JSON string, then as a
 * StoreDisplay object by the nested deserializer.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.objects.algolia.AffiliateWord;
import com.talterio.android.hktvlib.bg.objects.algolia.RebatePercentages;
import com.talterio.android.hktvlib.bg.objects.algolia.StoreLink;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

public class AlgoliaData extends OCCProduct {

    /**
     * Keys for the English variant; it matches ZH_FIELD except for the En suffixes, the order of
     * deliveryModeCode and deliveryLabelScheduleCode, and the ZhCN keys that ZH_FIELD adds.
     */
    public static final String[] EN_FIELD = {
            "code",
            "summaryEn",
            "descriptionEn",
            "nameEn",
            "packingSpecEn",
            "countryOfOriginEn",
            "colorEn",
            "primaryCatCode",
            "labels",
            "priceList",
            "mainlandPriceList",
            "brandEn",
            "storeNameEn",
            "storeCode",
            "purchaseOption",
            "numberOfReviews",
            "averageRating",
            "promotionTextEn",
            "promotionStyle",
            "thresholdPromotionEn",
            "perfectPartnerPromotionEn",
            "bundlePromotionEn",
            "recommendedPrice",
            "numberOfVariants",
            "stock",
            "baseProduct",
            "images",
            "videos",
            "hasStock",
            "numberOfColors",
            "deliveryLabelCode",
            "deliverableRegionCodes",
            "deliveryModeCode",
            "deliveryLabelScheduleCode",
            "eCoinsRebateSchedule",
            "buyMoreSaveMoreEn",
            "storeType",
            "storeCodeOriginal",
            "salesNumber",
            "salesNumberStringEn",
            "imageUrlAppEn",
            "imageUrlEn",
            "position",
            "category",
            "backgroundColor",
            "bannerUrl",
            "mabsRefId",
            "promoTitleEn",
            "promoDetailsEn",
            "tandCLinkEn",
            "TandCLinkEn",
            "bannerUrlEn",
            "iconUrlAppEn",
            "altEn",
            "marketingLabelUids",
            "pickLabelUids",
            "storeDisplay",
            "overseasRegionCodes",
            "logo",
            "links",
            "affiliateWord",
            "objectID",
            "url",
            "query",
            "externalAffiliateRedirectLink",
            "displayStoreSquareLogoUrl",
            "officialWebsiteAffiliateUrl",
            "leaderboard",
            "isMainlandSamePrice",
            "warehouseStateEn",
            "warehouseCityEn",
            "promoImage",
            "squareLogo",
            "rebatePercentages",
            "isGreenLab",
            "expiryDateTs",
            "expiryDate",
            "kaPriceList"
    };
    /**
     * Chinese counterpart of EN_FIELD; besides the Zh suffixes it adds nameZhCN, packingSpecZhCN,
     * salesNumberStringZhCN, storeNameZhCN and two ZhCN warehouse keys, none of which a field in
     * this class is bound to.
     */
    public static final String[] ZH_FIELD = {
            "code",
            "summaryZh",
            "descriptionZh",
            "nameZh",
            "packingSpecZh",
            "countryOfOriginZh",
            "colorZh",
            "primaryCatCode",
            "labels",
            "priceList",
            "mainlandPriceList",
            "brandZh",
            "storeNameZh",
            "storeCode",
            "purchaseOption",
            "numberOfReviews",
            "averageRating",
            "promotionTextZh",
            "promotionStyle",
            "thresholdPromotionZh",
            "perfectPartnerPromotionZh",
            "bundlePromotionZh",
            "recommendedPrice",
            "numberOfVariants",
            "stock",
            "baseProduct",
            "images",
            "videos",
            "hasStock",
            "numberOfColors",
            "deliveryLabelCode",
            "deliverableRegionCodes",
            "deliveryLabelScheduleCode",
            "deliveryModeCode",
            "eCoinsRebateSchedule",
            "buyMoreSaveMoreZh",
            "storeType",
            "storeCodeOriginal",
            "salesNumber",
            "salesNumberStringZh",
            "imageUrlAppZh",
            "imageUrlZh",
            "position",
            "category",
            "backgroundColor",
            "bannerUrl",
            "mabsRefId",
            "promoTitleZh",
            "promoDetailsZh",
            "tandCLinkZh",
            "TandCLinkZh",
            "bannerUrlZh",
            "iconUrlAppZh",
            "altZh",
            "marketingLabelUids",
            "pickLabelUids",
            "storeDisplay",
            "overseasRegionCodes",
            "logo",
            "links",
            "affiliateWord",
            "objectID",
            "url",
            "query",
            "externalAffiliateRedirectLink",
            "displayStoreSquareLogoUrl",
            "officialWebsiteAffiliateUrl",
            "leaderboard",
            "isMainlandSamePrice",
            "nameZhCN",
            "packingSpecZhCN",
            "salesNumberStringZhCN",
            "storeNameZhCN",
            "warehouseStateZh",
            "warehouseCityZh",
            "warehouseStateZhCN",
            "warehouseCityZhCN",
            "promoImage",
            "squareLogo",
            "rebatePercentages",
            "isGreenLab",
            "expiryDateTs",
            "expiryDate",
            "kaPriceList"
    };

    /**
     * Handles a storeDisplay value that arrives as a string holding serialized JSON: getAsString
     * unwraps the string and GsonUtils parses it a second time into StoreDisplay. A JSON object in
     * this position makes getAsString throw, so the record must keep the string form.
     */
    public static class StoreDisplayDeserializer
            implements JsonDeserializer<com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay> {
        @Override
        public com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) {
            return GsonUtils.get()
                    .fromJson(json.getAsString(), com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay.class);
        }
    }

    /**
     * One field serves both languages: Gson reads altEn or altZh into it, and when both keys
     * appear the one read last wins; serializing writes only the altEn name.
     */
    @Expose
    @SerializedName(value = "altEn", alternate = "altZh")
    private String alt;
    /**
     * Also accepts the unsuffixed bannerUrl key, which both field lists request alongside the
     * language-specific one; if several arrive, the later key in the record sets the value.
     */
    @Expose
    @SerializedName(value = "bannerUrlEn", alternate = {"bannerUrlZh", "bannerUrl"})
    private String bannerUrl;
    @Expose
    private String category;
    @Expose
    @SerializedName(value = "iconUrlAppEn", alternate = "iconUrlAppZh")
    private String iconUrl;
    /**
     * Any of the four keys fills this field, so a record carrying only imageUrlZh still yields a
     * non-null imageUrlApp; with several present, the last one read is kept.
     */
    @Expose
    @SerializedName(value = "imageUrlAppEn", alternate = {"imageUrlAppZh", "imageUrlEn", "imageUrlZh"})
    private String imageUrlApp;
    /**
     * A missing position key leaves the primitive at 0, which callers cannot tell apart from an
     * explicit zero.
     */
    @Expose
    private int position;
    @Expose
    @SerializedName(value = "promoDetailsEn", alternate = "promoDetailsZh")
    private String promoDetails;
    @Expose
    @SerializedName(value = "promoTitleEn", alternate = "promoTitleZh")
    private String promoTitle;
    /**
     * Binds only the lowercase tandCLinkEn and tandCLinkZh keys; the TandCLink spellings that both
     * field lists also request are not read into this field.
     */
    @Expose
    @SerializedName(value = "tandCLinkEn", alternate = "tandCLinkZh")
    private String tandCLink;
    @Expose
    private String backgroundColor;
    @Expose
    private String logo;
    @Expose
    private String squareLogo;
    @Expose
    private String promoImage;
    /**
     * Held in this class's own field and reached through the getMabsRefId and setMabsRefId
     * overrides below.
     */
    @Expose
    private String mabsRefId;
    /**
     * Routed through StoreDisplayDeserializer because the record stores this object as a string.
     */
    @Expose
    @JsonAdapter(StoreDisplayDeserializer.class)
    private com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay storeDisplay;
    @Expose
    private List<StoreLink> links;
    @Expose
    private List<AffiliateWord> affiliateWord;
    /**
     * Filled from the record's plain url key, not from any key named keywordRedirectUrl.
     */
    @Expose
    @SerializedName(value = "url")
    private String keywordRedirectUrl;
    @Expose
    private RebatePercentages rebatePercentages;

    /**
     * Returns the list parsed from the affiliateWord key, or null when the record had none; it is
     * the stored list, so changes through it alter this object.
     */
    public List<AffiliateWord> getAffiliateWordList() {
        return affiliateWord;
    }

    public String getAlt() {
        return alt;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrlApp() {
        return imageUrlApp;
    }

    public String getKeywordRedirectUrl() {
        return keywordRedirectUrl;
    }

    public List<StoreLink> getLinks() {
        return links;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Overrides the superclass accessor so code holding an OCCProduct reference still reads the
     * value parsed into this class's own mabsRefId field.
     */
    @Override
    public String getMabsRefId() {
        return mabsRefId;
    }

    public int getPosition() {
        return position;
    }

    public String getPromoDetails() {
        return promoDetails;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public RebatePercentages getRebatePercentages() {
        return rebatePercentages;
    }

    public String getSquareLogo() {
        return squareLogo;
    }

    public com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay getStoreDisplay() {
        return storeDisplay;
    }

    public String getTandCLink() {
        return tandCLink;
    }

    public void setStoreDisplay(com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay storeDisplay) {
        this.storeDisplay = storeDisplay;
    }

    /**
     * Writes this class's field, keeping it in step with getMabsRefId above.
     */
    @Override
    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setTandCLink(String tandCLink) {
        this.tandCLink = tandCLink;
    }
}

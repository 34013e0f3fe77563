/*
 * Holds one catalog product as Gson reads it from JSON, plus fields that carry no JSON key and are
 * written through setters, and derives display values from both. Nested static classes model
 * labels, prices, selectable options with their qualifiers, images, videos, promo alerts and
 * potential promotions. Several getters pick a variant by the current language from
 * LanguageCodeUtils.getOCCLangCode and the mainland-same-price flag, fall back through image lists
 * in a fixed order, turn 1-based positions into 0-based indexes, or build upper-cased lookup maps
 * over prices and labels. The stock code resolves through the product, then its selected option,
 * then that option's stock status, and the selected option also drives the isPreSelected checks.
 */
package com.talterio.android.hktvlib.bg.objects;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice;
import com.talterio.android.hktvlib.bg.objects.leaderboard.Leaderboard;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryFeeLabel;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.ECoins;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.VIPDeliveryLabel;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OCCProduct {
    public static final int OVERSEA_DELIVERY_LABEL_MAX_VALUE = 2;
    /**
     * Codes for purchaseOption. hasPurchaseOption() treats any value of 0 or more, so each of
     * these codes, as present, while the field's default of -1 counts as absent.
     */
    public static final int PURCHASEOPTION_INSTOCK = 0;
    public static final int PURCHASEOPTION_NOTIFIABLE = 1;
    public static final int PURCHASEOPTION_OUTOFSTOCK = 2;
    public static final String SETTLEMENT_24H_8H = "standard-express";
    public static final String SETTLEMENT_STANDARD = "standard";
    public static final String STOCK_INSTOCK_CODE = "inStock";
    public static final String STOCK_NOTIFIABLE_CODE = "stockNotifiable";
    public static final String STOCK_OUTOFSTOCK_CODE = "outOfStock";
    /**
     * Returned raw by getAverageRating and formatted to one decimal by getAverageRatingTag; it
     * stays 0.0 when the key is missing.
     */
    @Expose
    @SerializedName("averageRating")
    private double averageRating;
    /**
     * Filled from brandEn, brandZh or brand, whichever the payload uses. The same alternate-key
     * pattern applies to the other En/Zh fields below, so one field holds whichever language
     * variant the server sent.
     */
    @Expose
    @SerializedName(value = "brandEn", alternate = {"brandZh", "brand"})
    private String brandName;
    @Expose
    @SerializedName(value = "bundlePromotionEn", alternate = {"bundlePromotionZh", "bundlePromotion"})
    private BundlePromotion bundlePromotion;
    @Expose
    @SerializedName("closedMessageDesc")
    private String closedMessageDesc;
    @Expose
    @SerializedName("closedMessageTitle")
    private String closedMessageTitle;
    @Expose
    @SerializedName(value = "colorEn", alternate = {"colorZh", "color"})
    private String color;
    @Expose
    @SerializedName("countRecommended")
    private int countRecommended;
    @Expose
    @SerializedName(value = "countryOfOriginEn", alternate = {"countryOfOriginZh", "countryOfOrigin"})
    private String countryOfOrigin;
    private String deliveryDetails;
    private String deliveryFeeMessage;
    @Expose
    @SerializedName("deliveryModeCode")
    private String deliveryModeCode;
    private String deliveryRemarkFullMsg;
    private String deliveryText;
    private String deliveryTitle;
    @Expose
    @SerializedName(value = "descriptionEn", alternate = {"descriptionZh", "description"})
    private String description;
    private String descriptionTitle;
    private String earliestDeliveryDateMsg;
    private String earliestDeliveryDetailMsg;
    private boolean ecoupon;
    @Expose
    @SerializedName("enableChat")
    private Boolean enableChat;
    @Expose
    @SerializedName("expiryDate")
    private String expiryDate;
    private boolean expressDelivery;
    private boolean flashSale;
    @Expose
    @SerializedName("greenLabMessage")
    private String greenLabMessage;
    /**
     * Filled from the hasVariantInStock key despite the field name, and returned by
     * hasNumberOfVariants().
     */
    @Expose
    @SerializedName("hasVariantInStock")
    private boolean hasNumberOfVariant;
    /**
     * Written by setHasPurchaseOption. hasPurchaseOption() is true when this is set or when
     * purchaseOption is 0 or more.
     */
    private boolean hasPurchaseOption;
    /**
     * Filled from the code key. isValidOCCProductForDisplay requires it to be non-empty, so a
     * product without a code is not treated as displayable.
     */
    @Expose
    @SerializedName("code")
    private String id;
    private boolean insurance;
    private boolean invisible;
    @Expose
    @SerializedName("kaPriceList")
    private List<KAPrice> kaPriceList;
    /**
     * Filled from the objectID key and replaceable through setAlgoliaObjectID.
     */
    @Expose
    @SerializedName("objectID")
    private String mAlgoliaObjectID;
    @Expose
    @SerializedName("baseProduct")
    private String mBaseProductId;
    @Expose
    @SerializedName(value = "buyMoreSaveMoreEn", alternate = {"buyMoreSaveMoreZh", "buyMoreSaveMore"})
    private BulkyPurchasePromotion mBulkyPurchasePromotion;
    /**
     * Filled from deliveryFeeLabel; getDeliveryFeeLabel hides it, returning null, unless its
     * deliveryMode is set.
     */
    @Expose
    @SerializedName("deliveryFeeLabel")
    private DeliveryFeeLabel mDeliveryFeeLabel;
    @Expose
    @SerializedName("deliveryLabelCode")
    private String mDeliveryLabelCode;
    @Expose
    @SerializedName("deliveryLabelScheduleCode")
    private List<DeliveryLabel> mDeliveryLabelScheduleCode;
    private String mDeliveryPeriodText;
    @Expose
    @SerializedName("displayStoreSquareLogoUrl")
    private String mDisplayStoreSquareLogoUrl;
    @Expose
    @SerializedName("eCoinsRebateSchedule")
    private List<ECoins> mEcoinsRebateSchedule;
    /**
     * Numeric counterpart read from expiryDateTs. It is stored independently of the expiryDate
     * string, and the class never derives one from the other.
     */
    @Expose
    @SerializedName("expiryDateTs")
    private long mExpiryDateTs;
    @Expose
    @SerializedName("extendedWarrantyProductList")
    private List<ExtendedWarrantyProductContainer> mExtendedWarrantyProductList;
    @Expose
    @SerializedName("externalAffiliateRedirectLink")
    private String mExternalAffiliateRedirectLink;
    @Expose
    @SerializedName("pickLabelUids")
    protected ArrayList<String> mHKTVPickLabelHash;
    @Expose
    @SerializedName("pickLabelList")
    protected List<HKTVPickLabelPromoDetail> mHKTVPickPromoDetails;
    private boolean mHideGalleryPhotos;
    private String mInStorePickUpCheckoutLink;
    @Expose
    @SerializedName("insuranceRemark")
    private String mInsuranceRemark;
    @Expose
    @SerializedName("isGreenLab")
    private boolean mIsGreenLab;
    /**
     * Filled from isMainlandSamePrice. It gates the ZhCN alternatives that getName,
     * getPackingSpec, getStoreName and the other localized getters may return.
     */
    @Expose
    @SerializedName("isMainlandSamePrice")
    private boolean mIsMainlandSamePrice;
    private boolean mIsRemovalService;
    /**
     * Lazy map from upper-cased label type to label. It is built on the first getLabelReference
     * call and reused after that. It is package-private, so code in the same package can read or
     * reset it.
     */
    Map<String, Label> mLabelReference;
    @Expose
    @SerializedName("lastPurchasedDate")
    private String mLastPurchasedDate;
    @Expose
    @SerializedName("leaderboard")
    private List<Leaderboard> mLeaderboardList;
    @Expose
    @SerializedName("marketingLabelUids")
    protected ArrayList<String> mMarketingLabelHash;
    @Expose
    @SerializedName("officialWebsiteAffiliateUrl")
    private String mOfficialWebsiteAffiliateUrl;
    @Expose
    @SerializedName("overseasRegionCodes")
    private List<String> mOverseasRegionCodes;
    private String mPriceChartUrl;
    /**
     * Shared output of getPriceListReference and getMainlandPriceListReference. Each call replaces
     * it with a fresh map, so it holds whichever list was indexed last.
     */
    Map<String, Price> mPriceListReference;
    @Expose
    @SerializedName("marketingLabels")
    protected List<ProductPromoDetail> mProductPromoDetails;
    @Expose
    @SerializedName("query")
    private String mQuery;
    private String mRemovalStatus;
    @Expose
    @SerializedName("serviceDealOption")
    private ServiceDealOption mServiceDealOption;
    private String mSettlementPeriod;
    private String mSettlementPeriodColor;
    private String mSettlementPeriodName;
    private String mSpecialAddCartFlowLink;
    @Expose
    @SerializedName("storeType")
    private String mStoreType;
    private String mStoreTypeDisplay;
    private String mTncDetail;
    private String mTncDetailTitle;
    private String mUserMax;
    private String mUserMaxMessage;
    private VIPDeliveryLabel mVIPDeliveryLabel;
    /**
     * Filled from the warrantyText key; getmWarrantyDesc turns an empty value into null.
     */
    @Expose
    @SerializedName("warrantyText")
    private String mWarrantyDesc;
    private List<String> mZoneList;
    /**
     * Default product name. getName returns nameZhCN instead only under the language and mainland
     * conditions it checks.
     */
    @Expose
    @SerializedName(value = "nameEn", alternate = {"nameZh", "name"})
    private String name;
    @Expose
    @SerializedName("nameZhCN")
    private String nameZhCN;
    @Expose
    @SerializedName("numberOfColors")
    private int numberOfColor;
    @Expose
    @SerializedName("numberOfReviews")
    private int numberOfReviews;
    @Expose
    @SerializedName("numberOfVariants")
    private int numberOfVariants;
    @Expose
    @SerializedName(value = "packingSpecEn", alternate = {"packingSpecZh", "packingSpec"})
    private String packingSpec;
    @Expose
    @SerializedName("packingSpecZhCN")
    private String packingSpecZhCN;
    @Expose
    @SerializedName("pdpReviewClickThroughUrl")
    private String pdpReviewClickThroughUrl;
    @Expose
    @SerializedName("pdpReviewComment")
    private String pdpReviewComment;
    @Expose
    @SerializedName("pdpReviewRating")
    private double pdpReviewRating;
    /**
     * English perfect partner slot. getPerfectPartnerPromotion returns it when the language code
     * is en in any letter case.
     */
    @Expose
    @SerializedName("perfectPartnerPromotionEn")
    private PerfectPartnerPromotion perfectPartnerPromotionEn;
    /**
     * Chinese slot, filled from perfectPartnerPromotionZn or its alternates
     * perfectPartnerPromotionZhCN and perfectPartnerPromotion. It is returned for any language
     * code other than en, including a null one.
     */
    @Expose
    @SerializedName(value = "perfectPartnerPromotionZn", alternate = {"perfectPartnerPromotionZhCN", "perfectPartnerPromotion"})
    private PerfectPartnerPromotion perfectPartnerPromotionZh;
    private String priceUpdatedDate;
    @Expose
    @SerializedName("primaryCatCode")
    private String primaryCatCode;
    @Expose
    @SerializedName("primaryCatName")
    private String primaryCatName;
    /**
     * Filled from the allProductSearchCode key.
     */
    @Expose
    @SerializedName("allProductSearchCode")
    private String productKeyword;
    @Expose
    @SerializedName(value = "promotionTextEn", alternate = {"promotionTextZh", "promotionText"})
    private String promotionText;
    /**
     * Filled from promotionStyle; getPromotionTextStyle turns a null value into the empty string.
     */
    @Expose
    @SerializedName("promotionStyle")
    private String promotionTextStyle;
    /**
     * Filled from the hasStock key. isPurchasable returns it unchanged, with no cross-check
     * against the stock code or purchaseOption.
     */
    @Expose
    @SerializedName("hasStock")
    private boolean purchasable;
    private String purchasedSourceId;
    private int readyPickupDays;
    @Expose
    @SerializedName("recommendPercent")
    private int recommendPercent;
    private String recommendSourceId;
    @Expose
    @SerializedName("recommendationLabelEn")
    private RecommendationLabel recommendationLabelEn;
    @Expose
    @SerializedName("recommendationLabelZh")
    private RecommendationLabel recommendationLabelZh;
    private String recommendationLevelCategoryName;
    private String recommendationLevelSkuName;
    private String recommendationLevelStandardName;
    private String recommendationLevelSubCatName;
    @Expose
    @SerializedName("recommendedPrice")
    private RecommendedPrice recommendedPrice;
    private String reserveTC;
    private int returnDays;
    private boolean reviewWritable;
    private boolean reviewable;
    /**
     * Kept as text. getSalesNumber parses it on each call and returns null when it is not a plain
     * integer.
     */
    @Expose
    @SerializedName("salesNumber")
    private String salesNumber;
    @Expose
    @SerializedName("salesNumberFormattedString")
    private String salesNumberFormattedString;
    @Expose
    @SerializedName(value = "salesNumberStringEn", alternate = {"salesNumberStringZh", "salesNumberString"})
    private String salesNumberString;
    @Expose
    @SerializedName("salesNumberStringZhCN")
    private String salesNumberStringZhCN;
    @Expose
    @SerializedName("salesVolume")
    private int salesVolume;
    /**
     * Filled from the stock key. It feeds the fallback in getStockCode and the isPreSelectedColor,
     * isPreSelectedSize and isPreSelectedQualifier checks, which all return false while it is
     * null.
     */
    @Expose
    @SerializedName("stock")
    private Option selectedOption;
    @Expose
    @SerializedName("sharehubReviewClickThroughUrl")
    private String sharehubReviewClickThroughUrl;
    @Expose
    @SerializedName("sharehubReviewTitle")
    private String sharehubReviewTitle;
    @Expose
    @SerializedName("similarProductQuery")
    private String similarProductQuery;
    private String sizeChartUrl;
    private String soldBy;
    private String stockCode;
    private boolean stockNotified;
    private String storeBannerUrl;
    private String storeBannerUrlMapi;
    @Expose
    @SerializedName("storeCodeOriginal")
    private String storeCodeOriginal;
    private String storeDescription;
    /**
     * Filled from storeCode, while storeCodeOriginal comes from its own key; the class keeps the
     * two values apart.
     */
    @Expose
    @SerializedName("storeCode")
    private String storeId;
    private String storeLogoUrl;
    private String storeLogoUrlMapi;
    @Expose
    @SerializedName(value = "storeNameEn", alternate = {"storeNameZh", "storeName"})
    private String storeName;
    @Expose
    @SerializedName("storeNameZhCN")
    private String storeNameZhCN;
    private String storeTC;
    /**
     * getStoreTags and checkStoreTagValidate both treat an empty list the same way as null.
     */
    @Expose
    @SerializedName("storeTags")
    private List<StoreTypes> storeTags;
    @Expose
    @SerializedName(value = "summaryEn", alternate = {"summaryZh", "summary"})
    private String summary;
    private String summaryTitle;
    /**
     * Same language slots as the perfect partner pair. getThresholdPromotion reads this English
     * field only for en and reads the Zh field otherwise.
     */
    @Expose
    @SerializedName("thresholdPromotionEn")
    private ThresholdPromotion thresholdPromotionEn;
    @Expose
    @SerializedName(value = "thresholdPromotionZh", alternate = {"thresholdPromotionZhCN", "thresholdPromotion"})
    private ThresholdPromotion thresholdPromotionZh;
    @Expose
    @SerializedName("totalRecommendation")
    private int totalRecommendation;
    private BigDecimal value;
    private String videoUrl;
    @Expose
    @SerializedName("videos")
    private OCCProductVideos videos;
    @Expose
    @SerializedName(value = "warehouseCityEn", alternate = {"warehouseCityZh", "warehouseCity"})
    private String warehouseCity;
    @Expose
    @SerializedName("warehouseCityZhCN")
    private String warehouseCityZhCN;
    @Expose
    @SerializedName("warehouseLocation")
    private String warehouseLocation;
    @Expose
    @SerializedName(value = "warehouseStateEn", alternate = {"warehouseStateZh", "warehouseState"})
    private String warehouseState;
    @Expose
    @SerializedName("warehouseStateZhCN")
    private String warehouseStateZhCN;
    private String webLink;
    /**
     * Public mutable flags outside the JSON mapping. They start false and have no accessor in this
     * class, so they are read and written directly.
     */
    public boolean isForYouProduct = false;
    public boolean isMABSHotFeaturedWallProduct = false;
    public boolean isThirdPartyProduct = false;
    public boolean isPurchasedProduct = false;
    public boolean isRecommendationMABSProduct = false;
    public boolean isUnlimitedAddOnProduct = false;
    @Expose
    @SerializedName("isLowStock")
    private boolean isLowStock = false;
    /**
     * Filled from the images key. getDefaultProductImage uses the URL of its first entry as its
     * last fallback.
     */
    @Expose
    @SerializedName("images")
    private List<ProductImage> allImages = new ArrayList<>();
    /**
     * thumbnail and the next four URL lists start as empty lists rather than null. This matters to
     * getDefaultImageList, which returns the first non-null list: it gives superZoomImage even
     * when that list is empty, unless a setter has stored null.
     */
    private List<String> thumbnail = new ArrayList<>();
    private List<String> productImage = new ArrayList<>();
    private List<String> zoomImage = new ArrayList<>();
    private List<String> superZoomImage = new ArrayList<>();
    private List<String> streetImage = new ArrayList<>();
    /**
     * Source for getLabelReference. Replacing it with setLabelList after that map was built does
     * not rebuild the map.
     */
    @Expose
    @SerializedName("labels")
    private List<Label> labelList = new ArrayList<>();
    /**
     * Indexed by getPriceListReference, which iterates it without a null check, so it must be
     * non-null before that call.
     */
    @Expose
    @SerializedName("priceList")
    private List<Price> priceList = new ArrayList<>();
    /**
     * Indexed by getMainlandPriceListReference. Unlike the normal price list, that method
     * tolerates a null list and null entries.
     */
    @Expose
    @SerializedName("mainlandPriceList")
    private List<Price> mainlandPriceList = new ArrayList<>();
    /**
     * Nested products for four recommendation tiers. Each tier is paired with one of the
     * recommendationLevel...Name strings and is replaced as a whole through its setter.
     */
    private List<OCCProduct> recommendationLevelCategoryList = new ArrayList<>();
    private List<OCCProduct> recommendationLevelSkuList = new ArrayList<>();
    private List<OCCProduct> recommendationLevelSubCatList = new ArrayList<>();
    private List<OCCProduct> recommendationLevelStandardList = new ArrayList<>();
    private List<ProductVideo> mProductVideos = new ArrayList<>();
    private List<CategoryPromotionBanner> mCategoryPromotionBanners = new ArrayList<>();
    /**
     * Defaults to -1 so that hasPurchaseOption can tell a missing purchaseOption key apart from
     * the code 0.
     */
    @Expose
    @SerializedName("purchaseOption")
    private int purchaseOption = -1;
    private List<OCCClassification> classification = new ArrayList<>();
    private List<PotentialPromotion> potentialPromotions = new ArrayList<>();
    /**
     * These three lists are appended to by the add...Promotion methods, which recreate them if
     * they are null. They have getters but no setters.
     */
    private List<ThresholdPromotion> thresholdPromotionList = new ArrayList<>();
    private List<BundlePromotion> bundlePromotionList = new ArrayList<>();
    private List<PerfectPartnerPromotion> perfectPartnerPromotionList = new ArrayList<>();
    private List<Option> options = new ArrayList<>();
    /**
     * Two-level ordered map from String to String to Qualifier. LinkedHashMap keeps insertion
     * order at both levels, so iteration follows the order in which entries were put.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Qualifier>> qualifierMaps = new LinkedHashMap<>();
    /**
     * Display-name overrides. getOptionDisplayName(Qualifier, String) reads only the keys Power,
     * CYL and Axis.
     */
    private Map<String, String> mOptionDisplayName = new HashMap<>();
    private List<PromoAlertMessage> promoAlertMessages = new ArrayList<>();
    /**
     * -1.0 marks a store rating that has not been set; getmStoreRating returns it as is.
     */
    private double mStoreRating = -1.0d;
    private boolean mIsBMSMEnabled = false;
    /**
     * Public quantity: it can be read directly or through getmQty, and written directly or through
     * setQty.
     */
    public int mQty = 0;
    private String mabsid = "";
    /**
     * Declared transient, so Java serialization and Gson's default exclusion both skip it. It
     * defaults to the empty string.
     */
    private transient String mabsRefId = "";
    /**
     * 1-based position kept as text. getAlgoliaMabsPositionForGAPing returns it raw, and
     * getAlgoliaMabsPositionFromZero converts it to a 0-based index.
     */
    private String mAlgoliaMabsPosition = "";
    /**
     * 1-based position, with -1 meaning unset; getPinDataPosition converts it to 0-based.
     */
    private int pinDataPosition = -1;
    /**
     * Filled from pricePercentage. The -1 default keeps isExtendedWarrantyProduct false when the
     * key is absent.
     */
    @Expose
    @SerializedName("pricePercentage")
    private double pricePercentage = -1d;
    /**
     * In this class it can only be turned on, through the no-argument setIsFlashSaleRevampProduct.
     */
    private boolean isFlashSaleRevampProduct = false;

    /**
     * One entry of the labels array; getLabelReference indexes these labels by their upper-cased
     * type.
     */
    public static class Label {
        /**
         * Upper-case type values. Because getLabelReference upper-cases its keys, these constants
         * find a label whatever letter case its type arrived in.
         */
        public static final String TYPE_OFFER = "OFFER";
        public static final String TYPE_REBATE = "REBATE";
        @Expose
        @SerializedName("amount")
        private double amount;
        @Expose
        @SerializedName("loyaltyPoint")
        private String loyaltyPoint;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("type")
        private String type;

        public double getAmount() {
            return this.amount;
        }

        public String getLoyaltyPoint() {
            return this.loyaltyPoint;
        }

        public String getName() {
            return this.name;
        }

        public String getType() {
            return this.type;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setLoyaltyPoint(String loyaltyPoint) {
            this.loyaltyPoint = loyaltyPoint;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One entry of priceList or mainlandPriceList. The two reference maps key it by its
     * upper-cased priceType.
     */
    public static class Price {
        public static final String CURRENCY_HKD = "NORMAL";
        public static final String MEMBERSHIP_NORMAL = "NORMAL";
        public static final String MEMBERSHIP_VIP = "VIP";
        /**
         * Upper-case price types, which match the upper-cased keys that getPriceListReference and
         * getMainlandPriceListReference build.
         */
        public static final String TYPE_BUY = "BUY";
        public static final String TYPE_DISCOUNT = "DISCOUNT";
        public static final String TYPE_VIP = "VIP";
        @Expose
        @SerializedName("currencyIso")
        private String currencyIso;
        @Expose
        @SerializedName("formattedValue")
        private String formattedValue;
        /**
         * Kept as a String, unlike the numeric value, and returned as is.
         */
        @Expose
        @SerializedName("mainlandValue")
        private String mainlandValue;
        @Expose
        @SerializedName("membershipLevel")
        private String membershipLevel;
        /**
         * Filled from the priceType key, which is the field the reference maps are keyed on.
         */
        @Expose
        @SerializedName("priceType")
        private String type;
        @Expose
        @SerializedName("value")
        private double value;

        public String getCurrencyIso() {
            return this.currencyIso;
        }

        public String getFormattedValue() {
            return this.formattedValue;
        }

        public String getMainlandValue() {
            return this.mainlandValue;
        }

        public String getMembershipLevel() {
            return this.membershipLevel;
        }

        public String getType() {
            return this.type;
        }

        public double getValue() {
            return this.value;
        }

        public void setCurrencyIso(String currencyIso) {
            this.currencyIso = currencyIso;
        }

        public void setFormattedValue(String formattedValue) {
            this.formattedValue = formattedValue;
        }

        public void setMainlandValue(String mainlandValue) {
            this.mainlandValue = mainlandValue;
        }

        public void setMembershipLevel(String membershipLevel) {
            this.membershipLevel = membershipLevel;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * Filled from serviceDealOption: a list of components plus a remark, exposed read-only through
     * getters.
     */
    public static class ServiceDealOption {
        @Expose
        @SerializedName("components")
        private List<Component> components;
        @Expose
        @SerializedName("remark")
        private String remark;

        /**
         * Its PK key is exposed through getPKey, and the class has no setters.
         */
        public static class Component {
            @Expose
            @SerializedName("PK")
            private String PK;
            @Expose
            @SerializedName("displayName")
            private String displayName;
            @Expose
            @SerializedName("option")
            private String option;

            public String getDisplayName() {
                return this.displayName;
            }

            public String getOption() {
                return this.option;
            }

            public String getPKey() {
                return this.PK;
            }
        }

        public List<Component> getComponents() {
            return this.components;
        }

        public String getRemark() {
            return this.remark;
        }
    }

    public static class RecommendedPrice {
        @Expose
        private String fontBgColor;
        @Expose
        private String fontColor;
        @Expose
        private boolean hasStrikeThrough;
        @Expose
        private String name;

        public String getFontBgColor() {
            return this.fontBgColor;
        }

        public String getFontColor() {
            return this.fontColor;
        }

        public boolean getHasStrikeThrough() {
            return this.hasStrikeThrough;
        }

        public String getName() {
            return this.name;
        }

        public void setFontBgColor(String fontBgColor) {
            this.fontBgColor = fontBgColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setHasStrikeThrough(boolean hasStrikeThrough) {
            this.hasStrikeThrough = hasStrikeThrough;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One purchasable variant. Only the warehouse flag, the warehouse location and the stock
     * status carry JSON keys; id, qualifiers, stockCode and url are written through setters.
     */
    public static class Option {
        private String id;
        @Expose
        @SerializedName("thirdPartyLogisticsWarehouse")
        private boolean mThirdPartyLogisticsWarehouse;
        @Expose
        @SerializedName("warehouseLocation")
        private String mWarehouseLocation;
        /**
         * Qualifiers of this option. The product's isPreSelected checks scan this list.
         */
        private List<Qualifier> qualifiers;
        private String stockCode;
        /**
         * Filled from stockLevelStatus. Its code is the last fallback of getStockCode.
         */
        @Expose
        @SerializedName("stockLevelStatus")
        private StockStatus stockStatus;
        private String url;

        public static class StockStatus {
            @Expose
            @SerializedName("code")
            private String code;

            /**
             * Static accessor to the private code field, used by Option.getStockCode.
             */
            static String extractCode(StockStatus status) {
                return status.code;
            }
        }

        public String getId() {
            return this.id;
        }

        public List<Qualifier> getQualifiers() {
            return this.qualifiers;
        }

        /**
         * Prefers the directly set stockCode. If that is null or empty, it takes stockStatus.code.
         * With neither, it returns stockCode itself, so an empty string stays empty and null stays
         * null. Example: a stockCode of "" with a status code of inStock yields inStock.
         */
        public String getStockCode() {
            if (!TextUtils.isEmpty(this.stockCode)) {
                return this.stockCode;
            }
            StockStatus status = this.stockStatus;
            if (status != null) {
                return StockStatus.extractCode(status);
            }
            return this.stockCode;
        }

        public String getUrl() {
            return this.url;
        }

        public String getWarehouseLocation() {
            return this.mWarehouseLocation;
        }

        public boolean isThirdPartyLogisticsWarehouse() {
            return this.mThirdPartyLogisticsWarehouse;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQualifiers(List<Qualifier> qualifiers) {
            this.qualifiers = qualifiers;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setThirdPartyLogisticsWarehouse(boolean thirdPartyLogisticsWarehouse) {
            this.mThirdPartyLogisticsWarehouse = thirdPartyLogisticsWarehouse;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWarehouseLocation(String warehouseLocation) {
            this.mWarehouseLocation = warehouseLocation;
        }
    }

    /**
     * Filled from the images array. Its format, imagetype and url keys map to the three fields.
     */
    public static class ProductImage {
        @Expose
        @SerializedName("format")
        private String format;
        @Expose
        @SerializedName("imagetype")
        private String imageType;
        @Expose
        @SerializedName("url")
        private String url;

        /**
         * Static accessor to the private url field, used by the last fallback in
         * getDefaultProductImage.
         */
        static String extractUrl(ProductImage src) {
            return src.url;
        }

        public String getFormat() {
            return this.format;
        }

        public String getImageType() {
            return this.imageType;
        }

        public String getUrl() {
            return this.url;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Looked up by getTargetPromoAlertMessage through a case-insensitive match on promotionType.
     */
    public static class PromoAlertMessage {
        private String message;
        private String promotionType;
        private String url;

        public String getMessage() {
            return this.message;
        }

        public String getPromotionType() {
            return this.promotionType;
        }

        public String getUrl() {
            return this.url;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class ProductVideo {
        private String name;
        private String url;

        public String getName() {
            return this.name;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * Extracts the text after the first v= up to the next & or the end, so watch?v=abc12&t=30
         * gives abc12. Without v= it falls back to the text after the first = sign, so
         * embed?id=xyz gives xyz. With no = at all it returns the empty string.
         */
        public String getVideoId() {
            Matcher mIdMatcher = Pattern.compile("(?<=v=).*?(?=&|$)").matcher(this.url);
            if (mIdMatcher.find()) {
                return mIdMatcher.group(0);
            }
            Matcher mVariantMatcher = Pattern.compile("(?<==).*?(?=&|$)").matcher(this.url);
            return mVariantMatcher.find() ? mVariantMatcher.group(0) : "";
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class RecommendationLabel {
        @Expose
        @SerializedName("label")
        private String label;

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * The fields are public and also have accessors, so both paths read and write the same values.
     */
    public static class PotentialPromotion {
        public String code;
        public String description;
        public String endDate;
        public double percentage;
        public String promotionType;

        public String getCode() {
            return this.code;
        }

        public String getDescription() {
            return this.description;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public double getPercentage() {
            return this.percentage;
        }

        public String getPromotionType() {
            return this.promotionType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }
    }

    /**
     * One selectable attribute value of an option. Its natural order, from compareTo, sorts by
     * layer: color and anything unrecognised first, then size, power, CYL and axis.
     */
    public static class Qualifier implements Comparable<Qualifier> {
        /**
         * Layer numbers that match the literals getLayerSeq returns.
         */
        private static final int LAYER_SEQ_COLOR = 1;
        private static final int LAYER_SEQ_LENS_AXIS = 5;
        private static final int LAYER_SEQ_LENS_CYL = 4;
        private static final int LAYER_SEQ_LENS_POWER = 3;
        private static final int LAYER_SEQ_SIZE = 2;
        /**
         * Qualifier names are matched case-insensitively in English or Chinese; for example, both
         * Size and 尺碼 count as size.
         */
        private static final String QUALIFIER_COLOR = "Color";
        private static final String QUALIFIER_COLOR_ZH = "顏色";
        private static final String QUALIFIER_LENS_AXIS = "Axis";
        private static final String QUALIFIER_LENS_AXIS_ZH = "線位";
        private static final String QUALIFIER_LENS_CYL = "CYL";
        private static final String QUALIFIER_LENS_CYL_ZH = "散光";
        private static final String QUALIFIER_LENS_POWER = "Power";
        private static final String QUALIFIER_LENS_POWER_ZH = "度數";
        private static final String QUALIFIER_SIZE = "Size";
        private static final String QUALIFIER_SIZE_ZH = "尺碼";
        /**
         * Type values for isDateQualifier and isEcouponQualifier, compared case-insensitively.
         */
        private static final String TYPE_DATE = "date";
        private static final String TYPE_ECOUPON = "ecoupon";
        private String code;
        private String imageUrl;
        private boolean isImageType;
        private boolean isSelectable;
        private boolean isSelected;
        private String mStockCode;
        private String name;
        private String qualifier;
        private String type;
        private String value;

        /**
         * Subtracts layer numbers, which lie between 1 and 5, so the difference cannot overflow.
         * Example: Size (2) against Axis (5) gives -3, so size sorts first. Two colors give 0, and
         * a stable sort keeps their original order.
         */
        @Override // java.lang.Comparable
        public int compareTo(Qualifier another) {
            return getLayerSeq() - another.getLayerSeq();
        }

        /**
         * Checks lens power, CYL and axis before size. A null or empty qualifier, or an unknown
         * name such as Material, falls to 1, the color layer.
         */
        private int getLayerSeq() {
            if (isLensPowerQualifier()) {
                return 3;
            }
            if (isLensCYLQualifier()) {
                return 4;
            }
            if (isLensAxisQualifier()) {
                return 5;
            }
            if (isSizeQualifier()) {
                return 2;
            }
            return 1;
        }

        public String getCode() {
            return this.code;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getName() {
            return this.name;
        }

        public String getQualifier() {
            return this.qualifier;
        }

        /**
         * Returns type for lens qualifiers and for size qualifiers whose type is date or ecoupon;
         * every other qualifier returns its qualifier name. Example: qualifier Size with type date
         * gives date, while qualifier Color with type date gives Color.
         */
        public String getQualifierType() {
            if (!isLensPowerQualifier() && !isLensCYLQualifier() && !isLensAxisQualifier()) {
                return (isSizeQualifier() && isDateQualifier()) ? this.type : (!isSizeQualifier() || !isEcouponQualifier()) ? this.qualifier : this.type;
            }
            return this.type;
        }

        public String getStockCode() {
            return this.mStockCode;
        }

        public String getType() {
            return this.type;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * A null or empty qualifier gives false; otherwise it matches Color or 顏色 in any letter
         * case.
         */
        public boolean isColorQualifier() {
            return !StringUtils.isNullOrEmpty(this.qualifier) && (this.qualifier.equalsIgnoreCase(QUALIFIER_COLOR) || this.qualifier.equalsIgnoreCase(QUALIFIER_COLOR_ZH));
        }

        public boolean isDateQualifier() {
            return !StringUtils.isNullOrEmpty(this.type) && this.type.equalsIgnoreCase(TYPE_DATE);
        }

        public boolean isEcouponQualifier() {
            return !StringUtils.isNullOrEmpty(this.type) && this.type.equalsIgnoreCase(TYPE_ECOUPON);
        }

        public boolean isImageType() {
            return this.isImageType;
        }

        public boolean isLensAxisQualifier() {
            return !StringUtils.isNullOrEmpty(this.qualifier) && (this.qualifier.equalsIgnoreCase(QUALIFIER_LENS_AXIS) || this.qualifier.equalsIgnoreCase(QUALIFIER_LENS_AXIS_ZH));
        }

        public boolean isLensCYLQualifier() {
            return !StringUtils.isNullOrEmpty(this.qualifier) && (this.qualifier.equalsIgnoreCase(QUALIFIER_LENS_CYL) || this.qualifier.equalsIgnoreCase(QUALIFIER_LENS_CYL_ZH));
        }

        public boolean isLensPowerQualifier() {
            return !StringUtils.isNullOrEmpty(this.qualifier) && (this.qualifier.equalsIgnoreCase(QUALIFIER_LENS_POWER) || this.qualifier.equalsIgnoreCase(QUALIFIER_LENS_POWER_ZH));
        }

        public boolean isSelectable() {
            return this.isSelectable;
        }

        public boolean isSelected() {
            return this.isSelected;
        }

        public boolean isSizeQualifier() {
            return !StringUtils.isNullOrEmpty(this.qualifier) && (this.qualifier.equalsIgnoreCase(QUALIFIER_SIZE) || this.qualifier.equalsIgnoreCase(QUALIFIER_SIZE_ZH));
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setImageType(boolean imageType) {
            this.isImageType = imageType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQualifier(String qualifier) {
            this.qualifier = qualifier;
        }

        public void setSelectable(boolean isSelectable) {
            this.isSelectable = isSelectable;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setStockCode(String stockCode) {
            this.mStockCode = stockCode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Creates the map if it is null, and returns the field itself, so changes the caller makes
     * reach getOptionDisplayName(Qualifier, String).
     */
    public Map<String, String> getOptionDisplayName() {
        if (this.mOptionDisplayName == null) {
            this.mOptionDisplayName = new HashMap();
        }
        return this.mOptionDisplayName;
    }

    /**
     * Looks up an override only for lens qualifiers, always by the English key, so a qualifier
     * named 度數 reads the Power entry. Other qualifiers, a null qualifier, a missing entry or an
     * empty override all return qualifierName unchanged.
     */
    public String getOptionDisplayName(Qualifier qualifier, String qualifierName) {
        String displayName = "";
        if (!(qualifier == null || this.mOptionDisplayName == null)) {
            if (qualifier.isLensPowerQualifier()) {
                displayName = this.mOptionDisplayName.get("Power");
            } else if (qualifier.isLensCYLQualifier()) {
                displayName = this.mOptionDisplayName.get("CYL");
            } else if (qualifier.isLensAxisQualifier()) {
                displayName = this.mOptionDisplayName.get("Axis");
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            return qualifierName;
        }
        return displayName;
    }

    /**
     * Null promotions are ignored. The position goes to ArrayList.add(int, E), so it must lie
     * between 0 and the current size, or an IndexOutOfBoundsException follows. Position 0 puts the
     * promotion first, and size() appends it.
     */
    public void addBundlePromotion(int position, BundlePromotion promotion) {
        if (promotion != null) {
            if (this.bundlePromotionList == null) {
                this.bundlePromotionList = new ArrayList();
            }
            this.bundlePromotionList.add(position, promotion);
        }
    }

    /**
     * Same insertion rules as addBundlePromotion, applied to the perfect partner list.
     */
    public void addPerfectPartnerPromotion(int position, PerfectPartnerPromotion promotion) {
        if (promotion != null) {
            if (this.perfectPartnerPromotionList == null) {
                this.perfectPartnerPromotionList = new ArrayList();
            }
            this.perfectPartnerPromotionList.add(position, promotion);
        }
    }

    /**
     * Same insertion rules as addBundlePromotion, applied to the threshold list.
     */
    public void addThresholdPromotion(int position, ThresholdPromotion promotion) {
        if (promotion != null) {
            if (this.thresholdPromotionList == null) {
                this.thresholdPromotionList = new ArrayList();
            }
            this.thresholdPromotionList.add(position, promotion);
        }
    }

    /**
     * Returns true as soon as one tag is non-null with a non-empty name. A null or empty tag list,
     * or a list holding only null or unnamed tags, gives false.
     */
    public boolean checkStoreTagValidate() {
        List<StoreTypes> tags = this.storeTags;
        if (tags == null || tags.isEmpty()) {
            return false;
        }
        for (int i = 0; i < this.storeTags.size(); i++) {
            StoreTypes type = this.storeTags.get(i);
            if (type != null && !StringUtils.isNullOrEmpty(type.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored 1-based position text unchanged, including the default empty string.
     */
    public String getAlgoliaMabsPositionForGAPing() {
        return this.mAlgoliaMabsPosition;
    }

    /**
     * Converts the 1-based text to a 0-based index, so "3" gives 2. Empty text, "0", negative
     * numbers and anything Integer.parseInt rejects, such as "3a", all give -1.
     */
    public int getAlgoliaMabsPositionFromZero() {
        int position = -1;
        try {
            if (!TextUtils.isEmpty(this.mAlgoliaMabsPosition)) {
                position = Integer.parseInt(this.mAlgoliaMabsPosition);
            }
            if (position > 0) {
                return position - 1;
            }
            return -1;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public String getAlgoliaObjectID() {
        return this.mAlgoliaObjectID;
    }

    public String getAlgoliaQuery() {
        return this.mQuery;
    }

    public double getAverageRating() {
        return this.averageRating;
    }

    /**
     * Formats with one decimal in the default locale, so 4.66 gives 4.7 and 0 gives 0.0. Some
     * locales print a comma instead of a point.
     */
    public String getAverageRatingTag() {
        return String.format("%.1f", Double.valueOf(this.averageRating));
    }

    public String getBaseProductId() {
        return this.mBaseProductId;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public BulkyPurchasePromotion getBulkyPurchasePromotion() {
        return this.mBulkyPurchasePromotion;
    }

    public BundlePromotion getBundlePromotion() {
        return this.bundlePromotion;
    }

    public List<BundlePromotion> getBundlePromotionList() {
        return this.bundlePromotionList;
    }

    public List<CategoryPromotionBanner> getCategoryPromotionBanners() {
        return this.mCategoryPromotionBanners;
    }

    public List<OCCClassification> getClassification() {
        return this.classification;
    }

    public String getClosedMessageDesc() {
        return this.closedMessageDesc;
    }

    public String getClosedMessageTitle() {
        return this.closedMessageTitle;
    }

    public String getColor() {
        return this.color;
    }

    public int getCountRecommended() {
        return this.countRecommended;
    }

    public String getCountryOfOrigin() {
        return this.countryOfOrigin;
    }

    /**
     * Tries the first entry of superZoomImage, then zoomImage, productImage and thumbnail,
     * skipping any list that is null, empty or starts with null. It returns null when all four
     * fail. Unlike getDefaultProductImage, it never looks at allImages.
     */
    public String getDefaultImage() {
        if (getSuperZoomImage() != null && getSuperZoomImage().size() > 0 && getSuperZoomImage().get(0) != null) {
            return getSuperZoomImage().get(0);
        }
        if (getZoomImage() != null && getZoomImage().size() > 0 && getZoomImage().get(0) != null) {
            return getZoomImage().get(0);
        }
        if (getProductImage() != null && getProductImage().size() > 0 && getProductImage().get(0) != null) {
            return getProductImage().get(0);
        }
        if (getThumbnail() == null || getThumbnail().size() <= 0 || getThumbnail().get(0) == null) {
            return null;
        }
        return getThumbnail().get(0);
    }

    /**
     * Returns the first list that is not null, in the order superZoomImage, zoomImage,
     * productImage, thumbnail, without checking emptiness. Since these lists start empty, an empty
     * superZoomImage still wins over a filled zoomImage.
     */
    public List<String> getDefaultImageList() {
        List<String> superZoomImages = this.superZoomImage;
        if (superZoomImages != null) {
            return superZoomImages;
        }
        List<String> zoomImages = this.zoomImage;
        if (zoomImages != null) {
            return zoomImages;
        }
        List<String> productImages = this.productImage;
        if (productImages != null) {
            return productImages;
        }
        return this.thumbnail;
    }

    /**
     * Uses the same first-entry test as getDefaultImage but in the order productImage, zoomImage,
     * superZoomImage, thumbnail, and then tries the URL of the first allImages entry. Example:
     * with all four URL lists empty and one image in allImages, this returns that image's URL
     * while getDefaultImage returns null.
     */
    public String getDefaultProductImage() {
        if (getProductImage() != null && getProductImage().size() > 0 && getProductImage().get(0) != null) {
            return getProductImage().get(0);
        }
        if (getZoomImage() != null && getZoomImage().size() > 0 && getZoomImage().get(0) != null) {
            return getZoomImage().get(0);
        }
        if (getSuperZoomImage() != null && getSuperZoomImage().size() > 0 && getSuperZoomImage().get(0) != null) {
            return getSuperZoomImage().get(0);
        }
        if (getThumbnail() == null || getThumbnail().size() <= 0 || getThumbnail().get(0) == null) {
            List<ProductImage> images = this.allImages;
            // Rejects a null or empty allImages, a null first entry, or a first entry with an
            // empty URL, returning null in each case.
            if (images == null || images.size() <= 0 || this.allImages.get(0) == null || TextUtils.isEmpty(ProductImage.extractUrl(this.allImages.get(0)))) {
                return null;
            }
            return ProductImage.extractUrl(this.allImages.get(0));
        }
        return getThumbnail().get(0);
    }

    /**
     * Like the thumbnail and zoom variants below, this reads only its own list and returns null
     * rather than falling back to another list.
     */
    public String getDefaultSuperZoomImage() {
        if (getSuperZoomImage() == null || getSuperZoomImage().size() <= 0 || getSuperZoomImage().get(0) == null) {
            return null;
        }
        return getSuperZoomImage().get(0);
    }

    public String getDefaultThumbnailImage() {
        if (getThumbnail() == null || getThumbnail().size() <= 0 || getThumbnail().get(0) == null) {
            return null;
        }
        return getThumbnail().get(0);
    }

    public String getDefaultZoomImage() {
        if (getZoomImage() == null || getZoomImage().size() <= 0 || getZoomImage().get(0) == null) {
            return null;
        }
        return getZoomImage().get(0);
    }

    public String getDeliveryDetails() {
        return this.deliveryDetails;
    }

    /**
     * Returns the label only when both it and its deliveryMode are non-null; a label without a
     * mode is reported as null.
     */
    public DeliveryFeeLabel getDeliveryFeeLabel() {
        DeliveryFeeLabel deliveryFeeLabel = this.mDeliveryFeeLabel;
        if (deliveryFeeLabel == null || deliveryFeeLabel.deliveryMode == null) {
            return null;
        }
        return this.mDeliveryFeeLabel;
    }

    public String getDeliveryFeeMessage() {
        return this.deliveryFeeMessage;
    }

    public String getDeliveryLabelCode() {
        return this.mDeliveryLabelCode;
    }

    public List<DeliveryLabel> getDeliveryLabelScheduleCode() {
        return this.mDeliveryLabelScheduleCode;
    }

    public String getDeliveryModeCode() {
        return this.deliveryModeCode;
    }

    public String getDeliveryPeriodText() {
        return this.mDeliveryPeriodText;
    }

    public String getDeliveryRemarkFullMsg() {
        return this.deliveryRemarkFullMsg;
    }

    public String getDeliveryText() {
        return this.deliveryText;
    }

    public String getDeliveryTitle() {
        return this.deliveryTitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDescriptionTitle() {
        return this.descriptionTitle;
    }

    public String getDisplayStoreSquareLogoUrl() {
        return this.mDisplayStoreSquareLogoUrl;
    }

    public String getEarliestDeliveryDateMsg() {
        return this.earliestDeliveryDateMsg;
    }

    public String getEarliestDeliveryDetailMsg() {
        return this.earliestDeliveryDetailMsg;
    }

    public List<ECoins> getEcoinsRebateSchedule() {
        return this.mEcoinsRebateSchedule;
    }

    public Boolean getEnableChat() {
        return this.enableChat;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public long getExpiryDateTs() {
        return this.mExpiryDateTs;
    }

    public List<ExtendedWarrantyProductContainer> getExtendedWarrantyProductList() {
        return this.mExtendedWarrantyProductList;
    }

    public String getExternalAffiliateRedirectLink() {
        return this.mExternalAffiliateRedirectLink;
    }

    public String getGreenLabMessage() {
        return this.greenLabMessage;
    }

    public ArrayList<String> getHKTVPickLabelHash() {
        return this.mHKTVPickLabelHash;
    }

    public List<HKTVPickLabelPromoDetail> getHKTVPickPromoDetails() {
        return this.mHKTVPickPromoDetails;
    }

    public String getId() {
        return this.id;
    }

    public String getInStorePickUpCheckoutLink() {
        return this.mInStorePickUpCheckoutLink;
    }

    public String getInsuranceRemark() {
        return this.mInsuranceRemark;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getInvisible() {
        return Boolean.valueOf(this.invisible);
    }

    public boolean getIsBMSMEnabled() {
        return this.mIsBMSMEnabled;
    }

    public boolean getIsGreenLab() {
        return this.mIsGreenLab;
    }

    public boolean getIsMainlandSamePrice() {
        return this.mIsMainlandSamePrice;
    }

    public boolean getIsRemovalService() {
        return this.mIsRemovalService;
    }

    public List<KAPrice> getKaPriceList() {
        return this.kaPriceList;
    }

    public List<Label> getLabelList() {
        return this.labelList;
    }

    /**
     * Builds the map once, keying each label by its upper-cased type, so TYPE_OFFER finds a label
     * sent as offer. With duplicate types, the later label replaces the earlier one. The map is
     * cached and is not rebuilt when labelList changes.
     */
    public Map<String, Label> getLabelReference() {
        if (this.mLabelReference == null) {
            this.mLabelReference = new HashMap();
            for (Label label : getLabelList()) {
                this.mLabelReference.put(label.getType().toUpperCase(), label);
            }
        }
        return this.mLabelReference;
    }

    public String getLastPurchasedDate() {
        return this.mLastPurchasedDate;
    }

    public List<Leaderboard> getLeaderboardList() {
        return this.mLeaderboardList;
    }

    public String getMabsRefId() {
        return this.mabsRefId;
    }

    public String getMabsid() {
        return this.mabsid;
    }

    public List<Price> getMainlandPriceList() {
        return this.mainlandPriceList;
    }

    /**
     * Rebuilds mPriceListReference from mainlandPriceList on every call, skipping null prices and
     * prices without a type; for a repeated upper-cased type, the later price wins. It overwrites
     * the same field as getPriceListReference, so afterwards that field holds the mainland map
     * until either method runs again.
     */
    public Map<String, Price> getMainlandPriceListReference() {
        this.mPriceListReference = new HashMap();
        if (getMainlandPriceList() != null) {
            for (Price price : getMainlandPriceList()) {
                if (!(price == null || price.getType() == null || this.mPriceListReference == null)) {
                    this.mPriceListReference.put(price.getType().toUpperCase(), price);
                }
            }
        }
        return this.mPriceListReference;
    }

    public ArrayList<String> getMarketingLabelHash() {
        return this.mMarketingLabelHash;
    }

    /**
     * Returns nameZhCN only when getOCCLangCode() gives zh, getIsMainlandSamePrice() is true and
     * nameZhCN is non-empty; any other case returns name. getPackingSpec, getSalesNumberString,
     * getStoreName, getWarehouseCity and getWarehouseState apply the same three checks.
     */
    public String getName() {
        if (LanguageCodeUtils.getOCCLangCode() != "zh" || !getIsMainlandSamePrice() || StringUtils.isNullOrEmpty(this.nameZhCN)) {
            return this.name;
        }
        return this.nameZhCN;
    }

    public int getNumberOfColor() {
        return this.numberOfColor;
    }

    public int getNumberOfReviews() {
        return this.numberOfReviews;
    }

    public int getNumberOfVariants() {
        return this.numberOfVariants;
    }

    public String getOfficialWebsiteAffiliateUrl() {
        return this.mOfficialWebsiteAffiliateUrl;
    }

    public List<Option> getOptions() {
        return this.options;
    }

    public List<String> getOverseasRegionCodes() {
        return this.mOverseasRegionCodes;
    }

    /**
     * Same three checks as getName, with packingSpecZhCN as the alternative value.
     */
    public String getPackingSpec() {
        if (LanguageCodeUtils.getOCCLangCode() != "zh" || !getIsMainlandSamePrice() || StringUtils.isNullOrEmpty(this.packingSpecZhCN)) {
            return this.packingSpec;
        }
        return this.packingSpecZhCN;
    }

    public String getPdpReviewClickThroughUrl() {
        return this.pdpReviewClickThroughUrl;
    }

    public String getPdpReviewComment() {
        return this.pdpReviewComment;
    }

    public double getPdpReviewRating() {
        return this.pdpReviewRating;
    }

    /**
     * A language code of en in any letter case selects the English slot; null or any other code,
     * such as zh, selects the Chinese slot. setPerfectPartnerPromotion uses the same test, so a
     * value set and read under one language comes back unchanged.
     */
    public PerfectPartnerPromotion getPerfectPartnerPromotion() {
        if (LanguageCodeUtils.getOCCLangCode() != null && LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return this.perfectPartnerPromotionEn;
        }
        return this.perfectPartnerPromotionZh;
    }

    public List<PerfectPartnerPromotion> getPerfectPartnerPromotionList() {
        return this.perfectPartnerPromotionList;
    }

    /**
     * Converts the stored 1-based position to 0-based: 5 gives 4 and 1 gives 0, while 0, negatives
     * and the -1 default give -1.
     */
    public int getPinDataPosition() {
        int position = this.pinDataPosition;
        if (position <= 0) {
            return -1;
        }
        return position - 1;
    }

    public List<PotentialPromotion> getPotentialPromotions() {
        return this.potentialPromotions;
    }

    public String getPriceChartUrl() {
        return this.mPriceChartUrl;
    }

    public List<Price> getPriceList() {
        return this.priceList;
    }

    /**
     * Rebuilds mPriceListReference from priceList on each call, keying by upper-cased priceType so
     * that Price.TYPE_BUY finds a price sent as buy. Prices with a null type are skipped. For two
     * entries of the same type, for example buy and BUY, the later one is kept.
     */
    public Map<String, Price> getPriceListReference() {
        this.mPriceListReference = new HashMap();
        for (Price price : getPriceList()) {
            if (price.getType() != null) {
                this.mPriceListReference.put(price.getType().toUpperCase(), price);
            }
        }
        return this.mPriceListReference;
    }

    public double getPricePercentage() {
        return this.pricePercentage;
    }

    public String getPriceUpdatedDate() {
        return this.priceUpdatedDate;
    }

    public String getPrimaryCatCode() {
        return this.primaryCatCode;
    }

    public String getPrimaryCatName() {
        return this.primaryCatName;
    }

    public List<String> getProductImage() {
        return this.productImage;
    }

    public String getProductKeyword() {
        return this.productKeyword;
    }

    public List<ProductPromoDetail> getProductPromoDetails() {
        return this.mProductPromoDetails;
    }

    public List<ProductVideo> getProductVideos() {
        return this.mProductVideos;
    }

    public List<PromoAlertMessage> getPromoAlertMessages() {
        return this.promoAlertMessages;
    }

    public String getPromotionText() {
        return this.promotionText;
    }

    /**
     * Maps a null style to the empty string, so callers can compare the result without a null
     * check.
     */
    public String getPromotionTextStyle() {
        String style = this.promotionTextStyle;
        return style == null ? "" : style;
    }

    public int getPurchaseOption() {
        return this.purchaseOption;
    }

    public String getPurchasedSourceId() {
        return this.purchasedSourceId;
    }

    public LinkedHashMap<String, LinkedHashMap<String, Qualifier>> getQualifierMaps() {
        return this.qualifierMaps;
    }

    public int getReadyPickupDays() {
        return this.readyPickupDays;
    }

    public int getRecommendPercent() {
        return this.recommendPercent;
    }

    public String getRecommendSourceId() {
        return this.recommendSourceId;
    }

    public RecommendationLabel getRecommendationLabelEn() {
        return this.recommendationLabelEn;
    }

    public RecommendationLabel getRecommendationLabelZh() {
        return this.recommendationLabelZh;
    }

    public List<OCCProduct> getRecommendationLevelCategoryList() {
        return this.recommendationLevelCategoryList;
    }

    public String getRecommendationLevelCategoryName() {
        return this.recommendationLevelCategoryName;
    }

    public List<OCCProduct> getRecommendationLevelSkuList() {
        return this.recommendationLevelSkuList;
    }

    public String getRecommendationLevelSkuName() {
        return this.recommendationLevelSkuName;
    }

    public List<OCCProduct> getRecommendationLevelStandardList() {
        return this.recommendationLevelStandardList;
    }

    public String getRecommendationLevelStandardName() {
        return this.recommendationLevelStandardName;
    }

    public List<OCCProduct> getRecommendationLevelSubCatList() {
        return this.recommendationLevelSubCatList;
    }

    public String getRecommendationLevelSubCatName() {
        return this.recommendationLevelSubCatName;
    }

    public RecommendedPrice getRecommendedPrice() {
        return this.recommendedPrice;
    }

    public String getRemovalStatus() {
        return this.mRemovalStatus;
    }

    public String getReserveTC() {
        return this.reserveTC;
    }

    public int getReturnDays() {
        return this.returnDays;
    }

    /**
     * Caps the displayed count at 999: 42 gives (42) and 999 gives (999), while 1500 gives (999+),
     * because the + format is chosen only above 999.
     */
    public String getReviewCountTag() {
        int reviews = this.numberOfReviews;
        return String.format(reviews > 999 ? "(%d+)" : "(%d)", Integer.valueOf(Math.min(reviews, 999)));
    }

    /**
     * Parses salesNumber on each call. Null, empty, 1,234 or any other text that is not a plain
     * int makes parseInt throw, and the exception is caught and turned into null.
     */
    public Integer getSalesNumber() {
        try {
            return Integer.valueOf(Integer.parseInt(this.salesNumber));
        } catch (Exception e) {
            return null;
        }
    }

    public String getSalesNumberFormattedString() {
        return this.salesNumberFormattedString;
    }

    /**
     * Same three checks as getName, choosing salesNumberStringZhCN over salesNumberString.
     */
    public String getSalesNumberString() {
        if (LanguageCodeUtils.getOCCLangCode() != "zh" || !getIsMainlandSamePrice() || StringUtils.isNullOrEmpty(this.salesNumberStringZhCN)) {
            return this.salesNumberString;
        }
        return this.salesNumberStringZhCN;
    }

    public int getSalesVolume() {
        return this.salesVolume;
    }

    public Option getSelectedOption() {
        return this.selectedOption;
    }

    public ServiceDealOption getServiceDealOption() {
        return this.mServiceDealOption;
    }

    public String getSettlementPeriod() {
        return this.mSettlementPeriod;
    }

    public String getSettlementPeriodColor() {
        return this.mSettlementPeriodColor;
    }

    public String getSettlementPeriodName() {
        return this.mSettlementPeriodName;
    }

    public String getSharehubReviewClickThroughUrl() {
        return this.sharehubReviewClickThroughUrl;
    }

    public String getSharehubReviewTitle() {
        return this.sharehubReviewTitle;
    }

    public String getSimilarProductQuery() {
        return this.similarProductQuery;
    }

    public String getSizeChartUrl() {
        return this.sizeChartUrl;
    }

    public String getSoldBy() {
        return this.soldBy;
    }

    public String getSpecialAddCartFlowLink() {
        return this.mSpecialAddCartFlowLink;
    }

    /**
     * Tries the sources in order: this product's stockCode if it is non-empty, otherwise
     * selectedOption.getStockCode(), which itself tries the option's stockCode and then its
     * stockLevelStatus code. With no selected option, the product's own value is returned, null or
     * empty as it was.
     */
    public String getStockCode() {
        String code = this.stockCode;
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        Option option = this.selectedOption;
        return option != null ? option.getStockCode() : code;
    }

    public String getStoreBannerUrl() {
        return this.storeBannerUrl;
    }

    public String getStoreBannerUrlMapi() {
        return this.storeBannerUrlMapi;
    }

    public String getStoreCodeOriginal() {
        return this.storeCodeOriginal;
    }

    public String getStoreDescription() {
        return this.storeDescription;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public String getStoreLogoUrl() {
        return this.storeLogoUrl;
    }

    public String getStoreLogoUrlMapi() {
        return this.storeLogoUrlMapi;
    }

    /**
     * Same three checks as getName, choosing storeNameZhCN over storeName.
     */
    public String getStoreName() {
        if (LanguageCodeUtils.getOCCLangCode() != "zh" || !getIsMainlandSamePrice() || StringUtils.isNullOrEmpty(this.storeNameZhCN)) {
            return this.storeName;
        }
        return this.storeNameZhCN;
    }

    public String getStoreTC() {
        return this.storeTC;
    }

    /**
     * Normalises an empty tag list to null, so callers need to test only for null.
     */
    public List<StoreTypes> getStoreTags() {
        List<StoreTypes> tags = this.storeTags;
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        return this.storeTags;
    }

    public String getStoreType() {
        return this.mStoreType;
    }

    public List<String> getStreetImage() {
        return this.streetImage;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getSummaryTitle() {
        return this.summaryTitle;
    }

    public List<String> getSuperZoomImage() {
        return this.superZoomImage;
    }

    /**
     * Returns the first message whose promotionType equals the argument, ignoring case. A null
     * list, a null or empty argument, or no match gives null.
     */
    public PromoAlertMessage getTargetPromoAlertMessage(String promotionType) {
        List<PromoAlertMessage> messages = this.promoAlertMessages;
        if (messages == null || TextUtils.isEmpty(promotionType)) {
            return null;
        }
        for (PromoAlertMessage alertMessage : messages) {
            if (promotionType.equalsIgnoreCase(alertMessage.getPromotionType())) {
                return alertMessage;
            }
        }
        return null;
    }

    /**
     * Same language rule as getPerfectPartnerPromotion; setThresholdPromotion writes into the slot
     * this method reads.
     */
    public ThresholdPromotion getThresholdPromotion() {
        if (LanguageCodeUtils.getOCCLangCode() != null && LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return this.thresholdPromotionEn;
        }
        return this.thresholdPromotionZh;
    }

    public List<ThresholdPromotion> getThresholdPromotionList() {
        return this.thresholdPromotionList;
    }

    public List<String> getThumbnail() {
        return this.thumbnail;
    }

    public String getTncDetail() {
        return this.mTncDetail;
    }

    public String getTncDetailTitle() {
        return this.mTncDetailTitle;
    }

    public int getTotalRecommendation() {
        return this.totalRecommendation;
    }

    /**
     * Parses the stored text. An empty or null value, or anything parseInt rejects, gives 0, while
     * "5" gives 5.
     */
    public int getUserMax() {
        int userMax;
        try {
            userMax = !TextUtils.isEmpty(this.mUserMax) ? Integer.parseInt(this.mUserMax) : 0;
        } catch (Exception e) {
            userMax = 0;
        }
        return userMax;
    }

    public String getUserMaxMessage() {
        return this.mUserMaxMessage;
    }

    public BigDecimal getValue() {
        return this.value;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public OCCProductVideos getVideos() {
        return this.videos;
    }

    public VIPDeliveryLabel getVipDeliveryFeeLabel() {
        VIPDeliveryLabel label = this.mVIPDeliveryLabel;
        if (label == null) {
            return null;
        }
        return label;
    }

    /**
     * Same three checks as getName, with warehouseCityZhCN as the alternative here and
     * warehouseStateZhCN in getWarehouseState.
     */
    public String getWarehouseCity() {
        if (LanguageCodeUtils.getOCCLangCode() != "zh" || !getIsMainlandSamePrice() || StringUtils.isNullOrEmpty(this.warehouseCityZhCN)) {
            return this.warehouseCity;
        }
        return this.warehouseCityZhCN;
    }

    public String getWarehouseLocation() {
        return this.warehouseLocation;
    }

    public String getWarehouseState() {
        if (LanguageCodeUtils.getOCCLangCode() != "zh" || !getIsMainlandSamePrice() || StringUtils.isNullOrEmpty(this.warehouseStateZhCN)) {
            return this.warehouseState;
        }
        return this.warehouseStateZhCN;
    }

    public String getWebLink() {
        return this.webLink;
    }

    public List<String> getZoneList() {
        return this.mZoneList;
    }

    public List<String> getZoomImage() {
        return this.zoomImage;
    }

    public int getmQty() {
        return this.mQty;
    }

    public double getmStoreRating() {
        return this.mStoreRating;
    }

    /**
     * Maps three exact, case-sensitive store type strings to the enum, for example flagship_store
     * to FlagshipStore. Null, empty or any other string, such as Flagship_Store, gives null.
     */
    public StoreTypes.StoreType getmStoreType() {
        String storeType = this.mStoreType;
        if (storeType == null || TextUtils.isEmpty(storeType)) {
            return null;
        }
        if (this.mStoreType.equals("hktv_own_store")) {
            return StoreTypes.StoreType.HKTVOwnStore;
        }
        if (this.mStoreType.equals("flagship_store")) {
            return StoreTypes.StoreType.FlagshipStore;
        }
        if (this.mStoreType.equals("plastic_reduction_store")) {
            return StoreTypes.StoreType.PlasticReduction;
        }
        return null;
    }

    /**
     * Treats empty display text like a missing one and returns null.
     */
    public String getmStoreTypeDisplay() {
        if (TextUtils.isEmpty(this.mStoreTypeDisplay)) {
            return null;
        }
        return this.mStoreTypeDisplay;
    }

    /**
     * Applies the same empty-to-null rule to the warranty text.
     */
    public String getmWarrantyDesc() {
        if (TextUtils.isEmpty(this.mWarrantyDesc)) {
            return null;
        }
        return this.mWarrantyDesc;
    }

    public boolean hasNumberOfVariants() {
        return this.hasNumberOfVariant;
    }

    /**
     * True if the flag was set or purchaseOption is 0 or more. With the -1 default and the flag
     * unset, it is false.
     */
    public boolean hasPurchaseOption() {
        return this.hasPurchaseOption || this.purchaseOption >= 0;
    }

    public boolean isEcoupon() {
        return this.ecoupon;
    }

    public boolean isExpressDelivery() {
        return this.expressDelivery;
    }

    /**
     * Compares pricePercentage with zero through BigDecimal, so only a strictly positive
     * percentage counts: the -1 default and 0 give false, while 0.5 gives true. BigDecimal.valueOf
     * rejects NaN and infinities with a NumberFormatException, which is rethrown as an unchecked
     * RuntimeException.
     */
    public boolean isExtendedWarrantyProduct() {
        try {
            return BigDecimal.valueOf(this.pricePercentage).compareTo(BigDecimal.ZERO) > 0;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean isFlashSale() {
        return this.flashSale;
    }

    public boolean isFlashSaleRevampProduct() {
        return this.isFlashSaleRevampProduct;
    }

    public boolean isHideGalleryPhotos() {
        return this.mHideGalleryPhotos;
    }

    /**
     * True when the pickup checkout link is both non-null and non-empty.
     */
    public boolean isInStorePickUpCheckoutFlow() {
        String link = this.mInStorePickUpCheckoutLink;
        return (link == null || TextUtils.isEmpty(link)) ? false : true;
    }

    public boolean isInsurance() {
        return this.insurance;
    }

    public boolean isLowStock() {
        return this.isLowStock;
    }

    /**
     * True when any one of the special add-to-cart link, the in-store pickup link or the external
     * affiliate link is non-empty. It is false only when all three are null or empty.
     */
    public boolean isNonAddToCartFlow() {
        return (TextUtils.isEmpty(this.mSpecialAddCartFlowLink) && TextUtils.isEmpty(this.mInStorePickUpCheckoutLink) && TextUtils.isEmpty(this.mExternalAffiliateRedirectLink)) ? false : true;
    }

    /**
     * Looks through the selected option's qualifiers for a color qualifier with an equal value.
     * Only the argument's value is compared; its own qualifier name is not checked. A null
     * selected option, a null argument or a null qualifier list gives false.
     */
    public boolean isPreSelectedColor(Qualifier qualifier) {
        List<Qualifier> qualifierList;
        boolean found = false;
        if (!(this.selectedOption == null || qualifier == null || (qualifierList = this.selectedOption.getQualifiers()) == null)) {
            Iterator<Qualifier> it = qualifierList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Qualifier q = it.next();
                if (q != null && q.isColorQualifier() && q.getValue().equals(qualifier.getValue())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Matches on name, ignoring case, and on value exactly, against any qualifier of the selected
     * option. It returns false before scanning when the argument's getQualifierType() is empty,
     * for example when its qualifier name is null and it is not a lens qualifier.
     */
    public boolean isPreSelectedQualifier(Qualifier qualifier) {
        List<Qualifier> qualifierList;
        boolean found = false;
        if (!(this.selectedOption == null || qualifier == null || TextUtils.isEmpty(qualifier.getQualifierType()) || (qualifierList = this.selectedOption.getQualifiers()) == null)) {
            Iterator<Qualifier> it = qualifierList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Qualifier q = it.next();
                if (q != null && qualifier.getName().equalsIgnoreCase(q.getName()) && q.getValue().equals(qualifier.getValue())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Same scan as isPreSelectedColor, but for size qualifiers: it looks for Size or 尺碼 in the
     * selected option with a value equal to the argument's.
     */
    public boolean isPreSelectedSize(Qualifier qualifier) {
        List<Qualifier> qualifierList;
        boolean found = false;
        if (!(this.selectedOption == null || qualifier == null || (qualifierList = this.selectedOption.getQualifiers()) == null)) {
            Iterator<Qualifier> it = qualifierList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Qualifier q = it.next();
                if (q != null && q.isSizeQualifier() && q.getValue().equals(qualifier.getValue())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public boolean isPurchasable() {
        return this.purchasable;
    }

    /**
     * Any positive returnDays counts as returnable; 0, which is the default, and negatives do not.
     */
    public boolean isReturnable() {
        return this.returnDays > 0;
    }

    public boolean isReviewWritable() {
        return this.reviewWritable;
    }

    public boolean isReviewable() {
        return this.reviewable;
    }

    /**
     * Tests only the special add-to-cart link; isNonAddToCartFlow also considers the pickup and
     * affiliate links.
     */
    public boolean isSpecialAddCartFlow() {
        return !StringUtils.isNullOrEmpty(this.mSpecialAddCartFlowLink);
    }

    public boolean isStockNotified() {
        return this.stockNotified;
    }

    /**
     * Displayable means only that the product code is non-empty; no other field is checked.
     */
    public boolean isValidOCCProductForDisplay() {
        return !TextUtils.isEmpty(getId());
    }

    /**
     * Expects the 1-based position as text, which is how getAlgoliaMabsPositionFromZero reads it.
     */
    public void setAlgoliaMabsPosition(String mabsPosition) {
        this.mAlgoliaMabsPosition = mabsPosition;
    }

    public void setAlgoliaObjectID(String algoliaObjectID) {
        this.mAlgoliaObjectID = algoliaObjectID;
    }

    public void setAlgoliaQuery(String algoliaQuery) {
        this.mQuery = algoliaQuery;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public void setBaseProductId(String baseProductId) {
        this.mBaseProductId = baseProductId;
    }

    public void setBrandName(String brand) {
        this.brandName = brand;
    }

    public void setBulkyPurchasePromotion(BulkyPurchasePromotion bulkyPurchasePromotion) {
        this.mBulkyPurchasePromotion = bulkyPurchasePromotion;
    }

    public void setBundlePromotion(BundlePromotion bundlePromotion) {
        this.bundlePromotion = bundlePromotion;
    }

    public void setCategoryPromotionBanners(List<CategoryPromotionBanner> categoryPromotionBanners) {
        this.mCategoryPromotionBanners = categoryPromotionBanners;
    }

    public void setClassification(List<OCCClassification> classification) {
        this.classification = classification;
    }

    public void setClosedMessageDesc(String msg) {
        this.closedMessageDesc = msg;
    }

    public void setClosedMessageTitle(String msg) {
        this.closedMessageTitle = msg;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCountRecommended(int countRecommended) {
        this.countRecommended = countRecommended;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public void setDeliveryDetails(String deliveryDetails) {
        this.deliveryDetails = deliveryDetails;
    }

    public void setDeliveryFeeLabel(DeliveryFeeLabel deliveryFeeLabel) {
        this.mDeliveryFeeLabel = deliveryFeeLabel;
    }

    public void setDeliveryFeeMessage(String deliveryFeeMessage) {
        this.deliveryFeeMessage = deliveryFeeMessage;
    }

    public void setDeliveryLabelCode(String deliveryLabelCode) {
        this.mDeliveryLabelCode = deliveryLabelCode;
    }

    public void setDeliveryLabelScheduleCode(List<DeliveryLabel> deliveryLabelScheduleCode) {
        this.mDeliveryLabelScheduleCode = deliveryLabelScheduleCode;
    }

    public void setDeliveryModeCode(String deliveryModeCode) {
        this.deliveryModeCode = deliveryModeCode;
    }

    public void setDeliveryPeriodText(String settlementPeriod) {
        this.mDeliveryPeriodText = settlementPeriod;
    }

    public void setDeliveryRemarkFullMsg(String deliveryRemarkFullMsg) {
        this.deliveryRemarkFullMsg = deliveryRemarkFullMsg;
    }

    public void setDeliveryText(String deliveryText) {
        this.deliveryText = deliveryText;
    }

    public void setDeliveryTitle(String deliveryTitle) {
        this.deliveryTitle = deliveryTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public void setDisplayStoreSquareLogoUrl(String displayStoreSquareLogoUrl) {
        this.mDisplayStoreSquareLogoUrl = displayStoreSquareLogoUrl;
    }

    public void setEarliestDeliveryDateMsg(String earliestDeliveryDateMsg) {
        this.earliestDeliveryDateMsg = earliestDeliveryDateMsg;
    }

    public void setEarliestDeliveryDetailMsg(String earliestDeliveryDetailMsg) {
        this.earliestDeliveryDetailMsg = earliestDeliveryDetailMsg;
    }

    public void setEcoinsRebateSchedule(List<ECoins> ecoinsRebateSchedule) {
        this.mEcoinsRebateSchedule = ecoinsRebateSchedule;
    }

    public void setEcoupon(boolean ecoupon) {
        this.ecoupon = ecoupon;
    }

    public void setEnableChat(Boolean enableChat) {
        this.enableChat = enableChat;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExpiryDateTs(long expiryDateTs) {
        this.mExpiryDateTs = expiryDateTs;
    }

    public void setExpressDelivery(boolean expressDelivery) {
        this.expressDelivery = expressDelivery;
    }

    public void setExtendedWarrantyProductList(List<ExtendedWarrantyProductContainer> extendedWarrantyList) {
        this.mExtendedWarrantyProductList = extendedWarrantyList;
    }

    public void setExternalAffiliateRedirectLink(String externalAffiliateRedirectLink) {
        this.mExternalAffiliateRedirectLink = externalAffiliateRedirectLink;
    }

    public void setFlashSale(boolean flashSale) {
        this.flashSale = flashSale;
    }

    public void setGreenLabMessage(String greenLabMessage) {
        this.greenLabMessage = greenLabMessage;
    }

    public void setHKTVPickLabelHash(ArrayList<String> HKTVPickLabelHash) {
        this.mHKTVPickLabelHash = HKTVPickLabelHash;
    }

    public void setHKTVPickPromoDetails(List<HKTVPickLabelPromoDetail> hktvPickPromoDetails) {
        this.mHKTVPickPromoDetails = hktvPickPromoDetails;
    }

    public void setHasNumberOfVariants(boolean hasNumberOfVariant) {
        this.hasNumberOfVariant = hasNumberOfVariant;
    }

    /**
     * Setting this to true makes hasPurchaseOption true even while purchaseOption stays -1.
     */
    public void setHasPurchaseOption(boolean hasPurchaseOption) {
        this.hasPurchaseOption = hasPurchaseOption;
    }

    public void setHideGalleryPhotos(boolean hideGalleryPhotos) {
        this.mHideGalleryPhotos = hideGalleryPhotos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInStorePickUpCheckoutLink(String inStorePickUpCheckoutLink) {
        this.mInStorePickUpCheckoutLink = inStorePickUpCheckoutLink;
    }

    public void setInsurance(boolean insurance) {
        this.insurance = insurance;
    }

    public void setInsuranceRemark(String insuranceRemark) {
        this.mInsuranceRemark = insuranceRemark;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setIsBMSMEnabled(boolean isBMSMEnabled) {
        this.mIsBMSMEnabled = isBMSMEnabled;
    }

    /**
     * One-way: nothing in this class sets the flag back to false.
     */
    public void setIsFlashSaleRevampProduct() {
        this.isFlashSaleRevampProduct = true;
    }

    public void setIsGreenLab(boolean isGreenLab) {
        this.mIsGreenLab = isGreenLab;
    }

    /**
     * Switches getName and the other localized getters between the ZhCN fields and the default
     * fields when the language is zh.
     */
    public void setIsMainlandSamePrice(boolean isMainlandSamePrice) {
        this.mIsMainlandSamePrice = isMainlandSamePrice;
    }

    public void setKaPriceList(List<KAPrice> kaPriceList) {
        this.kaPriceList = kaPriceList;
    }

    /**
     * Does not clear mLabelReference, so a map already built by getLabelReference keeps the old
     * labels.
     */
    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    public void setLastPurchasedDate(String lastPurchasedDate) {
        this.mLastPurchasedDate = lastPurchasedDate;
    }

    public void setLeaderboardList(List<Leaderboard> leaderboardList) {
        this.mLeaderboardList = leaderboardList;
    }

    public void setLowStock(boolean lowStock) {
        this.isLowStock = lowStock;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setMabsid(String mabsid) {
        this.mabsid = mabsid;
    }

    /**
     * Takes effect on the next getMainlandPriceListReference call, which rebuilds its map every
     * time.
     */
    public void setMainlandPriceList(List<Price> mainlandPriceList) {
        this.mainlandPriceList = mainlandPriceList;
    }

    public void setMarketingLabelHash(ArrayList<String> marketingLabelHash) {
        this.mMarketingLabelHash = marketingLabelHash;
    }

    /**
     * Writes only the default name. When getName's zh conditions hold, it still returns nameZhCN,
     * so the value set here may not be shown.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfColor(int numberOfColor) {
        this.numberOfColor = numberOfColor;
    }

    public void setNumberOfReviews(int numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public void setNumberOfVariants(int numberOfVariants) {
        this.numberOfVariants = numberOfVariants;
    }

    public void setOfficialWebsiteAffiliateUrl(String officialWebsiteAffiliateUrl) {
        this.mOfficialWebsiteAffiliateUrl = officialWebsiteAffiliateUrl;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setOverseasRegionCodes(List<String> overseasRegionCodes) {
        this.mOverseasRegionCodes = overseasRegionCodes;
    }

    public void setPackingSpec(String packingSpec) {
        this.packingSpec = packingSpec;
    }

    public void setPdpReviewClickThroughUrl(String pdpReviewClickThroughUrl) {
        this.pdpReviewClickThroughUrl = pdpReviewClickThroughUrl;
    }

    public void setPdpReviewComment(String pdpReviewComment) {
        this.pdpReviewComment = pdpReviewComment;
    }

    public void setPdpReviewRating(double pdpReviewRating) {
        this.pdpReviewRating = pdpReviewRating;
    }

    /**
     * Writes the English slot when the current language code is en in any letter case, and the
     * Chinese slot otherwise. The other slot keeps its previous value.
     */
    public void setPerfectPartnerPromotion(PerfectPartnerPromotion perfectPartnerPromotion) {
        if (LanguageCodeUtils.getOCCLangCode() == null || !LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            this.perfectPartnerPromotionZh = perfectPartnerPromotion;
        } else {
            this.perfectPartnerPromotionEn = perfectPartnerPromotion;
        }
    }

    /**
     * Stores a 1-based position; passing 0 or a negative value makes getPinDataPosition return -1.
     */
    public void setPinDataPosition(int pinDataPosition) {
        this.pinDataPosition = pinDataPosition;
    }

    public void setPotentialPromotions(List<PotentialPromotion> promotions) {
        this.potentialPromotions = promotions;
    }

    public void setPriceChartUrl(String priceChartUrl) {
        this.mPriceChartUrl = priceChartUrl;
    }

    /**
     * getPriceListReference iterates this list without a null check, so the list must be non-null
     * before that call.
     */
    public void setPriceList(List<Price> priceList) {
        this.priceList = priceList;
    }

    /**
     * A value above zero marks the product as an extended warranty product for
     * isExtendedWarrantyProduct.
     */
    public void setPricePercentage(double pricePercentage) {
        this.pricePercentage = pricePercentage;
    }

    public void setPriceUpdatedDate(String priceUpdatedDate) {
        this.priceUpdatedDate = priceUpdatedDate;
    }

    public void setPrimaryCatCode(String primaryCatCode) {
        this.primaryCatCode = primaryCatCode;
    }

    public void setPrimaryCatName(String primaryCatName) {
        this.primaryCatName = primaryCatName;
    }

    public void setProductImage(List<String> productImage) {
        this.productImage = productImage;
    }

    public void setProductKeyword(String productKeyword) {
        this.productKeyword = productKeyword;
    }

    public void setProductPromoDetails(List<ProductPromoDetail> productPromoDetails) {
        this.mProductPromoDetails = productPromoDetails;
    }

    public void setProductVideos(List<ProductVideo> productVideos) {
        this.mProductVideos = productVideos;
    }

    public void setPromoAlertMessages(List<PromoAlertMessage> promoAlertMessages) {
        this.promoAlertMessages = promoAlertMessages;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    public void setPromotionTextStyle(String promotionTextStyle) {
        this.promotionTextStyle = promotionTextStyle;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    /**
     * A value of 0 or more, such as the PURCHASEOPTION_ codes, makes hasPurchaseOption report
     * true; -1 restores the absent state.
     */
    public void setPurchaseOption(int purchaseOption) {
        this.purchaseOption = purchaseOption;
    }

    public void setPurchasedSourceId(String purchasedSourceId) {
        this.purchasedSourceId = purchasedSourceId;
    }

    /**
     * Writes the same field as the public mQty.
     */
    public void setQty(int qty) {
        this.mQty = qty;
    }

    public void setQualifierMaps(LinkedHashMap<String, LinkedHashMap<String, Qualifier>> qualifierMaps) {
        this.qualifierMaps = qualifierMaps;
    }

    public void setReadyPickupDays(int readyPickupDays) {
        this.readyPickupDays = readyPickupDays;
    }

    public void setRecommendPercent(int recommendPercent) {
        this.recommendPercent = recommendPercent;
    }

    public void setRecommendSourceId(String recommendSourceId) {
        this.recommendSourceId = recommendSourceId;
    }

    public void setRecommendationLevelCategoryList(List<OCCProduct> recommendationLevelCategoryList) {
        this.recommendationLevelCategoryList = recommendationLevelCategoryList;
    }

    public void setRecommendationLevelCategoryName(String recommendationLevelCategoryName) {
        this.recommendationLevelCategoryName = recommendationLevelCategoryName;
    }

    public void setRecommendationLevelSkuList(List<OCCProduct> recommendationLevelSkuList) {
        this.recommendationLevelSkuList = recommendationLevelSkuList;
    }

    public void setRecommendationLevelSkuName(String recommendationLevelSkuName) {
        this.recommendationLevelSkuName = recommendationLevelSkuName;
    }

    public void setRecommendationLevelStandardList(List<OCCProduct> recommendationLevelStandardList) {
        this.recommendationLevelStandardList = recommendationLevelStandardList;
    }

    public void setRecommendationLevelStandardName(String recommendationLevelStandardName) {
        this.recommendationLevelStandardName = recommendationLevelStandardName;
    }

    public void setRecommendationLevelSubCatList(List<OCCProduct> recommendationLevelSubCatList) {
        this.recommendationLevelSubCatList = recommendationLevelSubCatList;
    }

    public void setRecommendationLevelSubCatName(String recommendationLevelSubCatName) {
        this.recommendationLevelSubCatName = recommendationLevelSubCatName;
    }

    public void setRecommendedPrice(RecommendedPrice recommendedPrice) {
        this.recommendedPrice = recommendedPrice;
    }

    public void setRemovalService(boolean isRemovalService) {
        this.mIsRemovalService = isRemovalService;
    }

    public void setRemovalStatus(String removalStatus) {
        this.mRemovalStatus = removalStatus;
    }

    public void setReserveTC(String reserveTC) {
        this.reserveTC = reserveTC;
    }

    /**
     * Read by isReturnable: any value above 0 makes the product returnable.
     */
    public void setReturnDays(int returnDays) {
        this.returnDays = returnDays;
    }

    public void setReviewWritable(boolean reviewWritable) {
        this.reviewWritable = reviewWritable;
    }

    public void setReviewable(boolean reviewable) {
        this.reviewable = reviewable;
    }

    /**
     * Stored as given, because parsing happens only in getSalesNumber; invalid text is accepted
     * here and later read back as null.
     */
    public void setSalesNumber(String salesNumber) {
        this.salesNumber = salesNumber;
    }

    public void setSalesNumberFormattedString(String salesNumberFormattedString) {
        this.salesNumberFormattedString = salesNumberFormattedString;
    }

    public void setSalesNumberString(String salesNumberString) {
        this.salesNumberString = salesNumberString;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    /**
     * Replaces the source used by the fallback in getStockCode and by the isPreSelected checks;
     * null turns all of those checks false.
     */
    public void setSelectedOption(Option selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void setServiceDealOption(ServiceDealOption serviceDealOption) {
        this.mServiceDealOption = serviceDealOption;
    }

    public void setSettlementPeriod(String settlementPeriod) {
        this.mSettlementPeriod = settlementPeriod;
    }

    public void setSettlementPeriodColor(String settlementPeriodColor) {
        this.mSettlementPeriodColor = settlementPeriodColor;
    }

    public void setSettlementPeriodName(String settlementPeriodName) {
        this.mSettlementPeriodName = settlementPeriodName;
    }

    public void setSharehubReviewClickThroughUrl(String sharehubReviewClickThroughUrl) {
        this.sharehubReviewClickThroughUrl = sharehubReviewClickThroughUrl;
    }

    public void setSharehubReviewTitle(String sharehubReviewTitle) {
        this.sharehubReviewTitle = sharehubReviewTitle;
    }

    public void setSimilarProductQuery(String similarProductQuery) {
        this.similarProductQuery = similarProductQuery;
    }

    public void setSizeChartUrl(String sizeChartUrl) {
        this.sizeChartUrl = sizeChartUrl;
    }

    public void setSoldBy(String soldBy) {
        this.soldBy = soldBy;
    }

    public void setSpecialAddCartFlowLink(String specialAddCartFlowLink) {
        this.mSpecialAddCartFlowLink = specialAddCartFlowLink;
    }

    /**
     * A non-empty value here takes priority over the selected option's stock code in getStockCode;
     * an empty or null value lets the option decide.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockNotified(boolean stockNotified) {
        this.stockNotified = stockNotified;
    }

    public void setStoreBannerUrl(String storeBannerUrl) {
        this.storeBannerUrl = storeBannerUrl;
    }

    public void setStoreBannerUrlMapi(String storeBannerUrlMapi) {
        this.storeBannerUrlMapi = storeBannerUrlMapi;
    }

    public void setStoreCodeOriginal(String storeCodeOriginal) {
        this.storeCodeOriginal = storeCodeOriginal;
    }

    public void setStoreDescription(String storeDescription) {
        this.storeDescription = storeDescription;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreLogoUrl(String storeLogoUrl) {
        this.storeLogoUrl = storeLogoUrl;
    }

    public void setStoreLogoUrlMapi(String storeLogoUrlMapi) {
        this.storeLogoUrlMapi = storeLogoUrlMapi;
    }

    /**
     * Writes only the default store name, which getStoreName may bypass in favour of
     * storeNameZhCN.
     */
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreTC(String storeTC) {
        this.storeTC = storeTC;
    }

    /**
     * An empty list is stored as is, but getStoreTags reports it as null and checkStoreTagValidate
     * reports it as false.
     */
    public void setStoreTags(List<StoreTypes> storeTags) {
        this.storeTags = storeTags;
    }

    public void setStreetImage(List<String> streetImage) {
        this.streetImage = streetImage;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public void setSuperZoomImage(List<String> superZoomImage) {
        this.superZoomImage = superZoomImage;
    }

    /**
     * Same slot choice as setPerfectPartnerPromotion, applied to threshold promotions.
     */
    public void setThresholdPromotion(ThresholdPromotion thresholdPromotion) {
        if (LanguageCodeUtils.getOCCLangCode() == null || !LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            this.thresholdPromotionZh = thresholdPromotion;
        } else {
            this.thresholdPromotionEn = thresholdPromotion;
        }
    }

    public void setThumbnail(List<String> thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTncDetail(String tncDetail) {
        this.mTncDetail = tncDetail;
    }

    public void setTncDetailTitle(String tncDetailTitle) {
        this.mTncDetailTitle = tncDetailTitle;
    }

    public void setTotalRecommendation(int totalRecommendation) {
        this.totalRecommendation = totalRecommendation;
    }

    /**
     * Stored as text; getUserMax converts it and falls back to 0.
     */
    public void setUserMax(String userMax) {
        this.mUserMax = userMax;
    }

    public void setUserMaxMessage(String userMaxMessage) {
        this.mUserMaxMessage = userMaxMessage;
    }

    public void setVIPDeliveryLabel(VIPDeliveryLabel VIPDeliveryLabel) {
        this.mVIPDeliveryLabel = VIPDeliveryLabel;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideos(OCCProductVideos videos) {
        this.videos = videos;
    }

    public void setWarehouseCity(String warehouseCity) {
        this.warehouseCity = warehouseCity;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        this.warehouseLocation = warehouseLocation;
    }

    public void setWarehouseState(String warehouseState) {
        this.warehouseState = warehouseState;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setZoneList(List<String> zoneList) {
        this.mZoneList = zoneList;
    }

    public void setZoomImage(List<String> zoomImage) {
        this.zoomImage = zoomImage;
    }

    /**
     * Overrides the -1.0 marker that means the rating is unset.
     */
    public void setmStoreRating(double storeRating) {
        this.mStoreRating = storeRating;
    }

    /**
     * getmStoreType maps only three exact strings to the enum, while getStoreType returns this
     * value raw.
     */
    public void setmStoreType(String storeType) {
        this.mStoreType = storeType;
    }

    public void setmStoreTypeDisplay(String storeType) {
        this.mStoreTypeDisplay = storeType;
    }

    public void setmWarrantyDesc(String warrantyDesc) {
        this.mWarrantyDesc = warrantyDesc;
    }
}

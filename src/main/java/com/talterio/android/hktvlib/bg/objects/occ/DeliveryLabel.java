/*
 * Holds one delivery label read from the API. The class annotation hands Gson parsing to
 * DeliveryLabelDeserializer instead of field-by-field reflection. Fields are public and are also
 * wrapped by plain getters and setters that add no logic, except getAllBanner, which picks the
 * banner URL for the current app language. DeliveryMode lists the wire values a delivery mode can
 * take, each bound to its JSON string by @SerializedName, and DeliveryFeeLabel reuses it. toString
 * writes most fields into one line of text.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.gson.deserializer.DeliveryLabelDeserializer;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;

/**
 * This data structure saves the delivery label information 
 * from API.
 */
@JsonAdapter(DeliveryLabelDeserializer.class)
public class DeliveryLabel {

    @Expose
    private String deliveryModeCode;

    /**
     * One of the DeliveryMode constants, or null when nothing has assigned it.
     */
    @Expose
    @SerializedName("deliveryMode")
    public DeliveryMode deliveryMode;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("shortName")
    public String shortName;

    @Expose
    @SerializedName("regionCode")
    public String regionCode;

    @Expose
    @SerializedName("bgColor")
    public String bgColor;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("iconURL")
    public String iconURL;

    /**
     * Numeric start and end times stay 0 until something assigns them, since long fields default
     * to 0; this class never compares or converts them.
     */
    @Expose
    @SerializedName("startTime")
    public long startTime;

    @Expose
    @SerializedName("endTime")
    public long endTime;

    @Expose
    @SerializedName("bannerURL")
    public String bannerURL;

    @Expose
    @SerializedName("addToCartImageURL")
    public String addToCartImageURL;

    /**
     * Banner times are kept as Strings, unlike the long startTime and endTime above, and are never
     * parsed here, so any format check belongs to the caller.
     */
    @Expose
    @SerializedName("bannerStartTime")
    public String bannerStartTime;

    @Expose
    @SerializedName("bannerEndTime")
    public String bannerEndTime;

    @Expose
    @SerializedName("bannerClickUrl")
    public String bannerClickUrl;

    /**
     * Read by getAllBanner whenever the app language is not English.
     */
    @Expose
    @SerializedName("bannerUrlZh")
    public String bannerUrlZh;

    @Expose
    @SerializedName("bannerUrlEn")
    public String bannerUrlEn;

    @Expose
    @SerializedName("index")
    public String index;

    @Expose
    @SerializedName("labelURL")
    public String labelURL;

    @Expose
    @SerializedName("earliestDeliveryTimestamp")
    public long earliestDeliveryTimestamp;

    public String getDeliveryModeCode() {
        return deliveryModeCode;
    }

    public DeliveryMode getDeliveryMode() {
        return deliveryMode;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getDescription() {
        return description;
    }

    public String getIconURL() {
        return iconURL;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public String getBannerStartTime() {
        return bannerStartTime;
    }

    public String getBannerEndTime() {
        return bannerEndTime;
    }

    public String getBannerClickUrl() {
        return bannerClickUrl;
    }

    public String getBannerUrlZh() {
        return bannerUrlZh;
    }

    public String getBannerUrlEn() {
        return bannerUrlEn;
    }

    public String getLabelURL() {
        return labelURL;
    }

    /**
     * Returns the banner URL for the current language, with no fallback to the other language.
     * TextUtils.isEmpty treats both null and "" as empty. Example: English app, bannerUrlEn null,
     * bannerUrlZh "z.png": the English branch fails, the else branch is skipped, and the method
     * returns "". The same app with bannerUrlEn "e.png" returns "e.png". The result is never null.
     */
    public String getAllBanner() {
        if (LanguageCodeUtils.isEnglish()) {
            if (!TextUtils.isEmpty(bannerUrlEn)) {
                return bannerUrlEn;
            }
        } else {
            if (!TextUtils.isEmpty(bannerUrlZh)) {
                return bannerUrlZh;
            }
        }
        return "";
    }

    public String getIndex() {
        return index;
    }

    public long getEarliestDeliveryTimestamp() {
        return earliestDeliveryTimestamp;
    }

    public void setDeliveryModeCode(String deliveryModeCode) {
        this.deliveryModeCode = deliveryModeCode;
    }

    public void setDeliveryMode(DeliveryMode deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public void setBannerStartTime(String bannerStartTime) {
        this.bannerStartTime = bannerStartTime;
    }

    public void setBannerEndTime(String bannerEndTime) {
        this.bannerEndTime = bannerEndTime;
    }

    public void setBannerClickUrl(String bannerClickUrl) {
        this.bannerClickUrl = bannerClickUrl;
    }

    public void setBannerUrlZh(String bannerUrlZh) {
        this.bannerUrlZh = bannerUrlZh;
    }

    public void setBannerUrlEn(String bannerUrlEn) {
        this.bannerUrlEn = bannerUrlEn;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLabelURL(String labelURL) {
        this.labelURL = labelURL;
    }

    public void setEarliestDeliveryTimestamp(long earliestDeliveryTimestamp) {
        this.earliestDeliveryTimestamp = earliestDeliveryTimestamp;
    }

    public enum DeliveryMode {
        @SerializedName("standard-delivery")
        StandardDelivery,
        @SerializedName("standard-delivery-slow")
        StandardDeliverySlow,
        @SerializedName("standard-same-day")
        StandardSameDay,
        @SerializedName("standard-express")
        StandardExpress,
        @SerializedName("standard-express-slow")
        StandardExpressSlow,
        @SerializedName("standard-delay")
        StandardDelay,
        @SerializedName("merchant-delivery")
        MerchantDelivery,
        @SerializedName("overseas-delivery")
        OverseaDelivery,
        @SerializedName("non-standard-delivery")
        NonStandardDelivery,
        @SerializedName("e-coupon")
        ECoupon,
        @SerializedName("delivery-fee")
        DeliveryFee,
        /**
         * The constant name and the wire string differ here, and for Cashback and Official below,
         * so search by the quoted string when tracing API values.
         */
        @SerializedName("insurance")
        InsuranceFee,
        @SerializedName("farm-direct")
        FarmDirect,
        @SerializedName("instore-pickup")
        InstorePickUp,
        @SerializedName("macau-direct")
        MacauDirect,
        @SerializedName("uk-direct")
        UKDirect,
        @SerializedName("mainland-consolidated-delivery")
        MainlandConsolidated,
        @SerializedName("mainland-merchant-delivery")
        MainlandMerchant,
        @SerializedName("display-store-program")
        Cashback,
        @SerializedName("display-store-merchant")
        Official,

        @SerializedName("closed-store")
        ClosedStore,
        ;
    }

    @Override
    public String toString() {
        // Leaves out addToCartImageURL, index and labelURL, so those fields do not show in this
        // output.
        return "DeliveryLabel{" +
                "deliveryModeCode='" + deliveryModeCode + '\'' +
                ", deliveryMode=" + deliveryMode +
                ", name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", description='" + description + '\'' +
                ", iconURL='" + iconURL + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", bannerURL='" + bannerURL + '\'' +
                ", bannerUrlZh='" + bannerUrlZh + '\'' +
                ", bannerUrlEn='" + bannerUrlEn + '\'' +
                ", bannerStartTime='" + bannerStartTime + '\'' +
                ", bannerEndTime='" + bannerEndTime + '\'' +
                ", bannerClickUrl='" + bannerClickUrl + '\'' +
                ", earliestDeliveryTimestamp=" + earliestDeliveryTimestamp +
                '}';
    }
}

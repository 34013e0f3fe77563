/*
 * Holds one customer feature entry, either filled by Gson from JSON keys named in the field
 * annotations or built through the eleven-argument constructor. Callers read it through plain
 * getters and setters. getLabelName returns the single LabelName field and does not choose between
 * the Zh and En labels. promotionType is the one field with neither annotation and the one with an
 * initial value, DEFAULT, which stays until setPromotionType is called.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DynamicCustomerFeatures {

    /**
     * Not a constructor parameter, so objects built with the eleven-argument constructor keep
     * false here until setTwoUnit is called.
     */
    @Expose
    @SerializedName(value = "twoUnit")
    private boolean mIsTwoUnit;

    /**
     * Neither constructor assigns this field, so it starts at DEFAULT either way. setPromotionType
     * stores any value it is given, null included.
     */
    private PromotionType promotionType = PromotionType.DEFAULT;

    /**
     * Only two values; PPP is the one alternative to the DEFAULT start value.
     */
    public enum PromotionType {
        PPP,
        DEFAULT
    }

    @Expose
    @SerializedName(value = "enableFeature")
    private boolean mIsEnableFeature;

    @Expose
    @SerializedName(value = "customerGroupLimit")
    private boolean mCustomerGroupLimit;

    @Expose
    @SerializedName(value = "customerGroupId")
    private String mCustomerGroupId;

    @Expose
    @SerializedName(value = "promoPage")
    private String mPromoPage;

    /**
     * Carries no SerializedName, unlike its neighbours, so the payload key is whatever the serializer
     * derives from the field name itself.
     */
    @Expose
    private String mLabelNameZh;

    @Expose
    private String mLabelNameEn;

    /**
     * Kept apart from the Zh and En labels; nothing in this class derives one from the others.
     */
    @Expose
    @SerializedName(value = "labelName")
    private String LabelName;

    @Expose
    @SerializedName(value = "featureUrl")
    private String mFeatureUrl;

    @Expose
    @SerializedName(value = "featureIcon")
    private String mFeatureIcon;

    @Expose
    @SerializedName(value = "gaLabel")
    private String mGaLabelName;

    @Expose
    @SerializedName(value = "isLocal")
    private boolean mIsLocal;

    /**
     * Leaves every String null, every boolean false and promotionType at DEFAULT.
     */
    public DynamicCustomerFeatures() {
    }

    /**
     * Sets every annotated field except mIsTwoUnit and stores the references as given. Most
     * parameters are Strings, so the order matters: swapping labelNameZh and labelNameEn still
     * compiles and stores the labels crosswise.
     */
    public DynamicCustomerFeatures(boolean enableFeature,
                                   boolean customerGroupLimit,
                                   String customerGroupId,
                                   String promoPage,
                                   String labelNameZh,
                                   String labelNameEn,
                                   String labelName,
                                   String featureUrl,
                                   String featureIcon,
                                   String gaLabelName,
                                   boolean isLocal) {
        mIsEnableFeature = enableFeature;
        mCustomerGroupLimit = customerGroupLimit;
        mCustomerGroupId = customerGroupId;
        mPromoPage = promoPage;
        mLabelNameZh = labelNameZh;
        mLabelNameEn = labelNameEn;
        LabelName = labelName;
        mFeatureUrl = featureUrl;
        mFeatureIcon = featureIcon;
        mGaLabelName = gaLabelName;
        mIsLocal = isLocal;

    }

    public String getCustomerGroupId() {
        return mCustomerGroupId;
    }

    public String getFeatureIcon() {
        return mFeatureIcon;
    }

    public String getFeatureUrl() {
        return mFeatureUrl;
    }

    public String getGaLabelName() {
        return mGaLabelName;
    }

    /**
     * Returns LabelName as stored, with no language choice; the per-language labels come from
     * getmLabelNameEn and getmLabelNameZh.
     */
    public String getLabelName() {
        return LabelName;
    }

    public String getPromoPage() {
        return mPromoPage;
    }

    public String getmLabelNameEn() {
        return mLabelNameEn;
    }

    public String getmLabelNameZh() {
        return mLabelNameZh;
    }

    public boolean isCustomerGroupLimit() {
        return mCustomerGroupLimit;
    }

    public boolean isEnableFeature() {
        return mIsEnableFeature;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public void setCustomerGroupId(String customerGroupId) {
        mCustomerGroupId = customerGroupId;
    }

    public void setCustomerGroupLimit(boolean customerGroupLimit) {
        mCustomerGroupLimit = customerGroupLimit;
    }

    public void setEnableFeature(boolean enableFeature) {
        mIsEnableFeature = enableFeature;
    }

    public void setFeatureIcon(String featureIcon) {
        mFeatureIcon = featureIcon;
    }

    public void setFeatureUrl(String featureUrl) {
        mFeatureUrl = featureUrl;
    }

    public void setGaLabelName(String gaLabelName) {
        mGaLabelName = gaLabelName;
    }

    public void setLabelName(String labelName) {
        LabelName = labelName;
    }

    public void setPromoPage(String promoPage) {
        mPromoPage = promoPage;
    }

    public void setmLabelNameEn(String labelNameEn) {
        mLabelNameEn = labelNameEn;
    }

    public void setmLabelNameZh(String labelNameZh) {
        mLabelNameZh = labelNameZh;
    }

    public void setPromotionType(PromotionType promotionType) {
        this.promotionType = promotionType;
    }

    public boolean isTwoUnit() {
        return mIsTwoUnit;
    }

    public void setTwoUnit(boolean twoUnit) {
        mIsTwoUnit = twoUnit;
    }
    public PromotionType getPromotionType() {
        return promotionType;
    }
}

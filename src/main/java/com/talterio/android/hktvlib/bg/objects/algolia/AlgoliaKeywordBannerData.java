/*
 * Holds a keyword banner with English and Chinese versions of its title, details, terms link, alt
 * text, banner URL and app image URL, and picks the version that matches the current OCC language
 * code. Each localized getter asks LanguageCodeUtils.getOCCLangCode on every call and compares the
 * answer, ignoring case, first with "en" and then with "zh"; any other code gives an empty string.
 * The setters write only the language-specific fields, so a caller fills both versions and reads
 * back the one that applies. The background color, category and MABS ref id do not depend on the
 * language.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlgoliaKeywordBannerData {
    @SerializedName("mabsRefId")
    @Expose
    private String mabsRefId;
    @SerializedName("promoTitleEn")
    @Expose
    private String promoTitleEn;
    @SerializedName("promoTitleZh")
    @Expose
    private String promoTitleZh;
    @SerializedName("promoDetailsEn")
    @Expose
    private String promoDetailsEn;
    @SerializedName("promoDetailsZh")
    @Expose
    private String promoDetailsZh;
    @SerializedName("tandCLinkEn")
    @Expose
    private String tandCLinkEn;
    @SerializedName("tandCLinkZh")
    @Expose
    private String tandCLinkZh;
    @SerializedName("altEn")
    @Expose
    private String altEn;
    @SerializedName("altZh")
    @Expose
    private String altZh;
    @SerializedName("bannerUrlEn")
    @Expose
    private String bannerUrlEn;
    @SerializedName("bannerUrlZh")
    @Expose
    private String bannerUrlZh;
    @SerializedName("imageUrlAppEn")
    @Expose
    private String imageUrlAppEn;
    @SerializedName("imageUrlAppZh")
    @Expose
    private String imageUrlAppZh;
    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Example: the code "EN" matches the first branch and returns altEn, while "ja" matches
     * neither branch and returns "". A language that matches but whose field was never set returns
     * null.
     */
    public String getAlt() {
        // The language code is fetched a second time when it is not English. If getOCCLangCode
        // returned null, this call would throw NullPointerException before any branch runs.
        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return altEn;
        } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
            return altZh;
        }
        return "";
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Same choice as getAlt: "en" gives bannerUrlEn, "zh" gives bannerUrlZh, and any other code
     * gives an empty string.
     */
    public String getBannerUrl() {
        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return bannerUrlEn;
        } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
            return bannerUrlZh;
        }
        return "";
    }

    public String getCategory() {
        return category;
    }

    /**
     * Same choice as getAlt, between imageUrlAppEn and imageUrlAppZh.
     */
    public String getImageUrlApp() {
        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return imageUrlAppEn;
        } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
            return imageUrlAppZh;
        }
        return "";
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    /**
     * Same choice as getAlt, between promoDetailsEn and promoDetailsZh.
     */
    public String getPromoDetails() {
        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return promoDetailsEn;
        } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
            return promoDetailsZh;
        }
        return "";
    }

    /**
     * Same choice as getAlt, between promoTitleEn and promoTitleZh.
     */
    public String getPromoTitle() {
        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return promoTitleEn;
        } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
            return promoTitleZh;
        }
        return "";
    }

    /**
     * Same choice as getAlt, between tandCLinkEn and tandCLinkZh.
     */
    public String getTandCLink() {
        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
            return tandCLinkEn;
        } else if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("zh")) {
            return tandCLinkZh;
        }
        return "";
    }

    /**
     * Each setter writes the field for one language only. The getters decide which field to return
     * at read time, so a change of app language changes what they return without the data being
     * set again.
     */
    public void setAltEn(String altEn) {
        this.altEn = altEn;
    }

    public void setAltZh(String altZh) {
        this.altZh = altZh;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBannerUrlEn(String bannerUrlEn) {
        this.bannerUrlEn = bannerUrlEn;
    }

    public void setBannerUrlZh(String bannerUrlZh) {
        this.bannerUrlZh = bannerUrlZh;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrlAppEn(String imageUrlAppEn) {
        this.imageUrlAppEn = imageUrlAppEn;
    }

    public void setImageUrlAppZh(String imageUrlAppZh) {
        this.imageUrlAppZh = imageUrlAppZh;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setPromoDetailsEn(String promoDetailsEn) {
        this.promoDetailsEn = promoDetailsEn;
    }

    public void setPromoDetailsZh(String promoDetailsZh) {
        this.promoDetailsZh = promoDetailsZh;
    }

    public void setPromoTitleEn(String promoTitleEn) {
        this.promoTitleEn = promoTitleEn;
    }

    public void setPromoTitleZh(String promoTitleZh) {
        this.promoTitleZh = promoTitleZh;
    }

    public void setTandCLinkEn(String tandCLinkEn) {
        this.tandCLinkEn = tandCLinkEn;
    }

    public void setTandCLinkZh(String tandCLinkZh) {
        this.tandCLinkZh = tandCLinkZh;
    }
}

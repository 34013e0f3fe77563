/*
 * Holds one promotion campaign as parsed from JSON by Gson: its code, texts for the page and for
 * sharing, a referral code, counts already formatted as text, two nested ImageComponent images, a
 * background colour string and an active flag. Every field is @Expose-marked, so all take part in
 * reading and writing when Gson honours that annotation. Callers read the values through getters
 * and can overwrite them through setters; no method checks or derives anything. toString gathers
 * every field into one line for logging.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.Expose;

public class MgmPromotionCampaign {

    /**
     * This is a boxed Boolean, unlike the primitive flags in the other banner types: it stays null
     * when the JSON key is absent, so a condition that unboxes getActiveCampaign() throws
     * NullPointerException unless the caller checks for null first.
     */
    @Expose
    private Boolean activeCampaign;

    /**
     * The banner and expired images are separate nested objects; either may be null when the JSON
     * leaves it out.
     */
    @Expose
    private ImageComponent bannerImage;

    /**
     * The colour is stored as the raw string from the JSON; turning it into a colour value is left
     * to the caller.
     */
    @Expose
    private String bgColor;

    @Expose
    private ImageComponent campaignExpiredImage;

    @Expose
    private String description;

    /**
     * The counts arrive as text, so this class does no numeric parsing or formatting, and a
     * missing key leaves the getter returning null rather than zero.
     */
    @Expose
    private String formattedReferralCount;

    @Expose
    private String formattedRewardCount;

    @Expose
    private String formattedUpdatedDate;

    @Expose
    private String mgmCampaignCode;

    @Expose
    private String referralCode;

    @Expose
    private String referralCountDescription;

    @Expose
    private String rewardCountDescription;

    @Expose
    private String rewardCountRemarks;

    @Expose
    private String rewardPageButtonLabel;

    @Expose
    private String shareDescription;

    @Expose
    private String shareTitle;

    @Expose
    private String title;

    @Expose
    private String tncPageUrl;

    /**
     * Getters hand back the stored references themselves, so changing a returned ImageComponent
     * changes the state of this campaign too.
     */
    public Boolean getActiveCampaign() {
        return activeCampaign;
    }

    public ImageComponent getBannerImage() {
        return bannerImage;
    }

    public String getBgColor() {
        return bgColor;
    }

    public ImageComponent getCampaignExpiredImage() {
        return campaignExpiredImage;
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedReferralCount() {
        return formattedReferralCount;
    }

    public String getFormattedRewardCount() {
        return formattedRewardCount;
    }

    public String getFormattedUpdatedDate() {
        return formattedUpdatedDate;
    }

    public String getMgmCampaignCode() {
        return mgmCampaignCode;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralCountDescription() {
        return referralCountDescription;
    }

    public String getRewardCountDescription() {
        return rewardCountDescription;
    }

    public String getRewardCountRemarks() {
        return rewardCountRemarks;
    }

    public String getRewardPageButtonLabel() {
        return rewardPageButtonLabel;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTncPageUrl() {
        return tncPageUrl;
    }

    public void setActiveCampaign(Boolean activeCampaign) {
        this.activeCampaign = activeCampaign;
    }

    public void setBannerImage(ImageComponent bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCampaignExpiredImage(ImageComponent campaignExpiredImage) {
        this.campaignExpiredImage = campaignExpiredImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormattedReferralCount(String formattedReferralCount) {
        this.formattedReferralCount = formattedReferralCount;
    }

    public void setFormattedRewardCount(String formattedRewardCount) {
        this.formattedRewardCount = formattedRewardCount;
    }

    public void setFormattedUpdatedDate(String formattedUpdatedDate) {
        this.formattedUpdatedDate = formattedUpdatedDate;
    }

    public void setMgmCampaignCode(String mgmCampaignCode) {
        this.mgmCampaignCode = mgmCampaignCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralCountDescription(String referralCountDescription) {
        this.referralCountDescription = referralCountDescription;
    }

    public void setRewardCountDescription(String rewardCountDescription) {
        this.rewardCountDescription = rewardCountDescription;
    }

    public void setRewardCountRemarks(String rewardCountRemarks) {
        this.rewardCountRemarks = rewardCountRemarks;
    }

    public void setRewardPageButtonLabel(String rewardPageButtonLabel) {
        this.rewardPageButtonLabel = rewardPageButtonLabel;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTncPageUrl(String tncPageUrl) {
        this.tncPageUrl = tncPageUrl;
    }

    /**
     * Fields appear in a different order from their declarations, starting with mgmCampaignCode
     * and title; nested images and the Boolean are printed through string concatenation, so null
     * values show as "null".
     */
    @Override public String toString() {
        return "MgmPromotionCampaign{" +
            "mgmCampaignCode='" + mgmCampaignCode + '\'' +
            ", title='" + title + '\'' +
            ", description='" + description + '\'' +
            ", bannerImage=" + bannerImage +
            ", tncPageUrl='" + tncPageUrl + '\'' +
            ", referralCode='" + referralCode + '\'' +
            ", shareTitle='" + shareTitle + '\'' +
            ", shareDescription='" + shareDescription + '\'' +
            ", formattedReferralCount='" + formattedReferralCount + '\'' +
            ", referralCountDescription='" + referralCountDescription + '\'' +
            ", formattedRewardCount='" + formattedRewardCount + '\'' +
            ", rewardCountDescription='" + rewardCountDescription + '\'' +
            ", rewardCountRemarks='" + rewardCountRemarks + '\'' +
            ", rewardPageButtonLabel='" + rewardPageButtonLabel + '\'' +
            ", formattedUpdatedDate='" + formattedUpdatedDate + '\'' +
            ", bgColor='" + bgColor + '\'' +
            ", campaignExpiredImage=" + campaignExpiredImage +
            ", activeCampaign=" + activeCampaign +
            '}';
    }
}

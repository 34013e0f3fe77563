/*
 * Top of the flash-sale promotion tree that Gson builds: a banner URL, a default description and a
 * date range as raw strings, then the campaigns. Each campaign is a FlashSaleCampaignBean that in
 * turn holds its FlashSaleSkuBean products, so callers walk from promotion to campaigns to
 * products through the getters alone.
 */
package com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionDto {

    @SerializedName("bannerUrl")
    @Expose
    String bannerUrl;

    @SerializedName("defaultDescription")
    @Expose
    String defaultDescription;

    @SerializedName("endDate")
    @Expose
    String endDate;

    @SerializedName("startDate")
    @Expose
    String startDate;

    /**
     * The JSON key is flashSaleCampaign while the field and getter use campaignList. The
     * annotation is what links them, so the field can be renamed, but editing the annotation
     * breaks the mapping.
     */
    @SerializedName("flashSaleCampaign")
    @Expose
    List<FlashSaleCampaignBean> campaignList;

    /**
     * Starts as an empty list, so a response without the key yields no campaigns rather than null.
     */
    public PromotionDto() {
        campaignList = new ArrayList<>();
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public List<FlashSaleCampaignBean> getCampaignList() {
        return campaignList;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {
        return "PromotionDto{" +
                "bannerUrl='" + bannerUrl + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", flashSaleCampaignList=" + campaignList +
                '}';
    }


}

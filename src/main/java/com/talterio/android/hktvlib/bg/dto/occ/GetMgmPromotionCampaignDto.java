package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Wire wrapper of the member-get-member promotion campaign: a status string next to the campaign.
 */
public class GetMgmPromotionCampaignDto {
    /**
     * The campaign and the status string are read independently, so data can be null whatever the
     * status says; check both.
     */
    @Expose
    @SerializedName("data")
    private MgmPromotionCampaign data;

    @Expose
    @SerializedName("status")
    private String status;

    public MgmPromotionCampaign getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}

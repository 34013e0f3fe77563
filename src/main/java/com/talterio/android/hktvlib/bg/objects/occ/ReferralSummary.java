/*
 * Holds the referral summary texts and the code usage history list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReferralSummary {
    @Expose
    @SerializedName("rewardInstruction")
    public String rewardInstruction;

    @Expose
    @SerializedName("emptyHistoryMsg")
    public String emptyHistoryMsg;

    @Expose
    @SerializedName("couponRewardMsg")
    public String couponRewardMsg;

    @Expose
    @SerializedName("codeUsageHistory")
    public List<CodeUsageHistory> mCodeUsageHistories;

    /**
     * The history list starts empty, so a missing codeUsageHistory key leaves an empty list rather
     * than null.
     */
    public ReferralSummary() {
        mCodeUsageHistories = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers alter this summary.
     */
    public List<CodeUsageHistory> getCodeUsageHistories() {
        return mCodeUsageHistories;
    }
}

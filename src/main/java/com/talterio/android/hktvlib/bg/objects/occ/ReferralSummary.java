package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Referral reward texts plus usage history; the history list starts empty.
 */
public class ReferralSummary {
    @SerializationFlags
    @FieldAlias("rewardInstruction")
    public String rewardInstruction;

    @SerializationFlags
    @FieldAlias("emptyHistoryMsg")
    public String emptyHistoryMsg;

    @SerializationFlags
    @FieldAlias("couponRewardMsg")
    public String couponRewardMsg;

    @SerializationFlags
    @FieldAlias("codeUsageHistory")
    public List<CodeUsageHistory> mCodeUsageHistories;

    public ReferralSummary() {
        mCodeUsageHistories = new ArrayList<>();
    }

    public List<CodeUsageHistory> getCodeUsageHistories() {
        return mCodeUsageHistories;
    }
}

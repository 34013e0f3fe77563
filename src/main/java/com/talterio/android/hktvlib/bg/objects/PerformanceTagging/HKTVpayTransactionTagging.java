package com.talterio.android.hktvlib.bg.objects.PerformanceTagging;

import com.google.gson.annotations.SerializedName;

/**
 * Redeclares card_type and flow_type under the same JSON names as the parent. Gson rejects a class
 * that declares the same serialized name twice across the hierarchy, so changing either side can
 * break serialization of this class.
 */
public class HKTVpayTransactionTagging extends HKTVpayPerformanceTagging {
    @SerializedName("card_type") private String cardType;
    @SerializedName("flow_type") private String flowType;

    public String getCardType() {
        return cardType;
    }

    public String getFlowType() {
        return flowType;
    }

    /**
     * Stores into this class's own field, so the parent's mCardType is never set through this
     * object.
     */
    @Override
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }
}

package com.talterio.android.hktvlib.bg.objects.PerformanceTagging;

import com.google.gson.annotations.SerializedName;

/**
 * Redeclares card_type and flow_type under the same JSON names as the parent. Gson rejects a class
 * that declares the same serialized name twice across the hierarchy, so the fields here are
 * transient and only the parent's fields are serialized.
 */
public class HKTVpayTransactionTagging extends HKTVpayPerformanceTagging {
    @SerializedName("card_type") private transient String cardType;
    @SerializedName("flow_type") private transient String flowType;

    public String getCardType() {
        return cardType;
    }

    public String getFlowType() {
        return flowType;
    }

    /**
     * Stores into this class's own field and into the parent's field, which is the one serialized.
     */
    @Override
    public void setCardType(String cardType) {
        super.setCardType(cardType);
        this.cardType = cardType;
    }

    @Override
    public void setFlowType(String flowType) {
        super.setFlowType(flowType);
        this.flowType = flowType;
    }
}

package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wrapper for the "promotion_banner" key. The banner may be null when the key is absent, and
 * toString then prints "null".
 */
public class PaymentListPromotionDto {
    @SerializationFlags
    @FieldAlias("promotion_banner")
    private PaymentListPromotionBanner paymentListPromotionBanner;

    public PaymentListPromotionBanner getPaymentListPromotionBanner() {
        return paymentListPromotionBanner;
    }

    public void setPaymentListPromotionBanner(PaymentListPromotionBanner paymentListPromotionBanner) {
        this.paymentListPromotionBanner = paymentListPromotionBanner;
    }

    @Override
    public String toString() {
        return "PaymentListPromotionDto{" +
                "paymentListPromotionBanner=" + paymentListPromotionBanner +
                '}';
    }
}

/*
 * Wraps the promotion banner of a payment list response, bound to the promotion_banner key, with a
 * setter to replace it.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PaymentListPromotionDto {
    @Expose
    @SerializedName("promotion_banner")
    private PaymentListPromotionBanner paymentListPromotionBanner;

    public PaymentListPromotionBanner getPaymentListPromotionBanner() {
        return paymentListPromotionBanner;
    }

    public void setPaymentListPromotionBanner(PaymentListPromotionBanner paymentListPromotionBanner) {
        this.paymentListPromotionBanner = paymentListPromotionBanner;
    }

    @Override
    public String toString() {
        // Prints the banner through its own toString, or the text null when it is unset.
        return "PaymentListPromotionDto{" +
                "paymentListPromotionBanner=" + paymentListPromotionBanner +
                '}';
    }
}

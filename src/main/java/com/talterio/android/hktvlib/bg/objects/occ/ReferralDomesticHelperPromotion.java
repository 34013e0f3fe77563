/*
 * Groups the domestic helper referral data: a banner, a referral code, a coupon code and a
 * referral summary. Each is read from its JSON key, and the getters return the public fields
 * directly.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReferralDomesticHelperPromotion {
    @Expose
    @SerializedName("banner")
    public ReferralCodeBanner mBanner;

    @Expose
    @SerializedName("referralCode")
    public DomesticReferralCode mDomesticReferralCode;

    @Expose
    @SerializedName("couponCode")
    public CouponCode mCouponCode;

    @Expose
    @SerializedName("referralSummary")
    public ReferralSummary mReferralSummary;

    /**
     * Returns the field without any fallback, so the result is null whenever the JSON lacked the
     * key.
     */
    public ReferralCodeBanner getBanner() {
        return mBanner;
    }

    public CouponCode getCouponCode() {
        return mCouponCode;
    }

    public DomesticReferralCode getDomesticReferralCode() {
        return mDomesticReferralCode;
    }

    public ReferralSummary getReferralSummary() {
        return mReferralSummary;
    }
}

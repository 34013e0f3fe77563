package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Groups the banner, referral code, coupon and summary for the domestic helper referral screen;
 * any part may be null.
 */
public class ReferralDomesticHelperPromotion {
    @SerializationFlags
    @FieldAlias("banner")
    public ReferralCodeBanner mBanner;

    @SerializationFlags
    @FieldAlias("referralCode")
    public DomesticReferralCode mDomesticReferralCode;

    @SerializationFlags
    @FieldAlias("couponCode")
    public CouponCode mCouponCode;

    @SerializationFlags
    @FieldAlias("referralSummary")
    public ReferralSummary mReferralSummary;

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

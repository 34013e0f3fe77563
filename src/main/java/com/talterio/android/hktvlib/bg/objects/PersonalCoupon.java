/*
 * Groups vouchers into a recently activated list and an all activated list, plus a display theme,
 * each mapped from its JSON key by Gson. The two hasAnyNewCus methods scan one list each and
 * report whether any voucher satisfies PersonalVoucherDetails.isNewRegisterCoupon.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PersonalCoupon {

    @SerializedName("recentlyActivatedVouchers")
    @Expose
    private ArrayList<PersonalVoucherDetails> mRecentlyActivatedVouchers;

    @SerializedName("allActivatedVouchers")
    @Expose
    private ArrayList<PersonalVoucherDetails> mAllActivatedVouchers;
    @Expose
    @SerializedName("theme")
    private PersonalCouponTheme voucherTheme;

    public ArrayList<PersonalVoucherDetails> getAllActivatedVouchers() {
        return mAllActivatedVouchers;
    }

    public PersonalCouponTheme getPersonalCouponTheme() {
        return voucherTheme;
    }

    public ArrayList<PersonalVoucherDetails> getRecentlyActivatedVouchers() {
        return mRecentlyActivatedVouchers;
    }

    /**
     * Returns false for a null list and for an empty one. Null elements are filtered out first, so
     * the method reference is never called on null. For example, [null, voucher with triggerPage
     * "new_register"] yields true.
     */
    public boolean hasAnyNewCusAllActivatedVouchers() {
        if (this.mAllActivatedVouchers == null) return false;
        return this.mAllActivatedVouchers.stream().filter(Objects::nonNull).anyMatch(PersonalVoucherDetails::isNewRegisterCoupon);
    }

    public boolean hasAnyNewCusRecentlyActivatedVouchers() {
        if (this.mRecentlyActivatedVouchers == null) return false;
        return this.mRecentlyActivatedVouchers.stream().filter(Objects::nonNull).anyMatch(PersonalVoucherDetails::isNewRegisterCoupon);
    }

    public void setAllActivatedVouchers(ArrayList<PersonalVoucherDetails> mAllActivatedVouchers) {
        this.mAllActivatedVouchers = mAllActivatedVouchers;
    }

    public void setRecentlyActivatedVouchers(ArrayList<PersonalVoucherDetails> mRecentlyActivatedVouchers) {
        this.mRecentlyActivatedVouchers = mRecentlyActivatedVouchers;
    }
}

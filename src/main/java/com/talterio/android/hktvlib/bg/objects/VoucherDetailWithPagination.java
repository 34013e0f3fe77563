/*
 * Groups available and unavailable voucher lists, each with its own pagination object, plus a JWT
 * string; Gson binds the public fields to the SerializedName keys, and a list stays null when its
 * key is absent.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class VoucherDetailWithPagination {
    @SerializedName("availableVoucherPagination")
    @Expose
    public HKTVPagination mAvailableVoucherPagination;

    @SerializedName("everutsJWT")
    @Expose
    public String mEverutsJWT;

    @SerializedName("availableVouchers")
    @Expose
    public List<MyAccountVoucherDetail> mMyAccountAvailableVoucherDetails;

    @SerializedName("unavailableVouchers")
    @Expose
    public List<MyAccountVoucherDetail> mMyAccountUnAvailableVoucherDetails;

    @SerializedName("unavailableVoucherPagination")
    @Expose
    public HKTVPagination mUnAvailableVoucherPagination;
}

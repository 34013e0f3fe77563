/*
 * Extends StoreVouchers with a page header and pagination for a voucher list page.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.HKTVPagination;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SelectedVouchers extends StoreVouchers{

    @SerializedName("voucherPageHeader")
    @Expose
    private String mVoucherPageHeader;

    /**
     * Public and directly assignable, unlike the header, which goes through a getter and setter;
     * read from voucherListPagination.
     */
    @SerializedName("voucherListPagination")
    @Expose
    public HKTVPagination mVoucherListPagination;

    public String getVoucherPageHeader() {
        return mVoucherPageHeader;
    }

    public void setVoucherPageHeader(String voucherPageHeader) {
        this.mVoucherPageHeader = voucherPageHeader;
    }
}

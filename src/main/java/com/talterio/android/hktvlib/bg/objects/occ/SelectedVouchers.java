package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.HKTVPagination;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Adds a page header and pagination to the StoreVouchers fields. The pagination field is public
 * and can be read without a getter.
 */
public class SelectedVouchers extends StoreVouchers{

    @FieldAlias("voucherPageHeader")
    @SerializationFlags
    private String mVoucherPageHeader;

    @FieldAlias("voucherListPagination")
    @SerializationFlags
    public HKTVPagination mVoucherListPagination;

    public String getVoucherPageHeader() {
        return mVoucherPageHeader;
    }

    public void setVoucherPageHeader(String voucherPageHeader) {
        this.mVoucherPageHeader = voucherPageHeader;
    }
}

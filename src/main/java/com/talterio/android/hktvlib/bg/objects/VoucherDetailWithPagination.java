package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One response holds the available and unavailable voucher lists. Each list is paired with its own
 * pagination, so the two lists page independently.
 */
public class VoucherDetailWithPagination {
    @FieldAlias("availableVoucherPagination")
    @SerializationFlags
    public HKTVPagination mAvailableVoucherPagination;

    /**
     * The JWT is carried as an opaque string.
     */
    @FieldAlias("everutsJWT")
    @SerializationFlags
    public String mEverutsJWT;

    @FieldAlias("availableVouchers")
    @SerializationFlags
    public List<MyAccountVoucherDetail> mMyAccountAvailableVoucherDetails;

    @FieldAlias("unavailableVouchers")
    @SerializationFlags
    public List<MyAccountVoucherDetail> mMyAccountUnAvailableVoucherDetails;

    @FieldAlias("unavailableVoucherPagination")
    @SerializationFlags
    public HKTVPagination mUnAvailableVoucherPagination;
}

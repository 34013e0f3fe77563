package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Envelope of the refund sku list reply.
 */
public class ReportRefundSkuListResp {

    @SerializationFlags
    @FieldAlias("status")
    private String status;

    @SerializationFlags
    @FieldAlias("data")
    private ReportRefundSkuData data;

    public ReportRefundSkuData getData() {
        return data;
    }


    /**
     * Case-insensitive match on "success"; a null or any other status counts as failure.
     */
    public boolean isSuccess(){
        return "success".equalsIgnoreCase(status);
    }

}

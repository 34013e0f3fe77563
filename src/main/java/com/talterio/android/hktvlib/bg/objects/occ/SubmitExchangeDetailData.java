package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * 退換貨 -- 提交後返回的 Data
 * Example:
 * "data": {
 *       "hasOutOfStockSku": true,
 *       "outOfStockSkus": ["SKU1", "SKU2"],
 *       "completeNumber": "123456",
 *       "requestNumber": "X12345678",
 *       "nextStep": "NOTIFY_AND_REDIRECT"
 *   },
 */
public class SubmitExchangeDetailData {

    @FieldAlias("hasOutOfStockSku")
    @SerializationFlags
    public boolean hasOutOfStockSku;

    @FieldAlias("outOfStockSkus")
    @SerializationFlags
    public String[] outOfStockSkus;

    @FieldAlias("completeNumber")
    @SerializationFlags
    public String completeNumber;

    @FieldAlias("requestNumber")
    @SerializationFlags
    public String requestNumber;

    @FieldAlias("nextStep")
    @SerializationFlags
    public String nextStep;
}

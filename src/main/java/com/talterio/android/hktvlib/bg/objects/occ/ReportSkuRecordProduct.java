package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * A product line in a report record, reused by the summary and return lists. The price fields
 * arrive already formatted for display.
 */
public class ReportSkuRecordProduct {

    /**
     * Values compared against chosenAction. The exchange action is sent as "replacement", not
     * "exchange", so a maintainer must not rename the string to match the constant name.
     */
    public static final String REPORT_ACTION_REFUND = "refund";
    public static final String REPORT_ACTION_EXCHANGE = "replacement";

    @FieldAlias("requestPk")
    @SerializationFlags
    public String requestPk;
    @FieldAlias("status")
    @SerializationFlags
    public String status;
    @FieldAlias("deliveryTime")
    @SerializationFlags
    public String deliveryTime;
    @FieldAlias("statusUpdateTime")
    @SerializationFlags
    public String statusUpdateTime;
    @FieldAlias("reportReason")
    @SerializationFlags
    public String reportReason;
    @FieldAlias("quantity")
    @SerializationFlags
    public int quantity;
    @FieldAlias("chosenAction")
    @SerializationFlags
    public String chosenAction;
    @FieldAlias("image")
    @SerializationFlags
    public String image;
    @FieldAlias("name")
    @SerializationFlags
    public String name;
    @FieldAlias("unitPriceFormatted")
    @SerializationFlags
    public String unitPriceFormatted;
    @FieldAlias("totalPriceFormatted")
    @SerializationFlags
    public String totalPriceFormatted;
    @FieldAlias("packingSpec")
    @SerializationFlags
    public String packingSpec;
}

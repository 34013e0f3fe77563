package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Exchange form data: address, product groups, slots and prefilled contact.
 */
public class ReportExchangeSkuListData {
    @SerializationFlags
    @FieldAlias("header")
    public String header;

    @SerializationFlags
    @FieldAlias("deliveryAddress")
    public String deliveryAddress;

    @SerializationFlags
    @FieldAlias("deliveryAddressRemark")
    public String deliveryAddressRemark;

    @SerializationFlags
    @FieldAlias("returnProducts")
    public List<ReportSkuRecordProduct> returnProducts;

    @SerializationFlags
    @FieldAlias("replacementProducts")
    public List<ReportSkuRecordProduct> replacementProducts;

    @SerializationFlags
    @FieldAlias("standardDeliveryProducts")
    public List<ReportSkuRecordProduct> standardDeliveryProducts;

    @SerializationFlags
    @FieldAlias("deliveryTimeSlots")
    public List<ReportExchangeDeliveryTimeSlot> deliveryTimeSlots;

    /**
     * A single slot kept apart from the deliveryTimeSlots list; both come from separate keys.
     */
    @SerializationFlags
    @FieldAlias("deliveryTimeSlot")
    public ReportExchangeDeliveryTimeSlot deliveryTimeSlot;

    @SerializationFlags
    @FieldAlias("prefillContactName")
    public String prefillContactName;

    @SerializationFlags
    @FieldAlias("prefillContactTel")
    public String prefillContactTel;

}

/*
 * Holds a product section's delivery details, read by Gson from the keys shown in the sample JSON
 * above: address, address remark, title, prefilled contact name and phone, the time slot already
 * chosen, and the list of slots on offer. All fields are private, and the getters and setters pass
 * them through unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <pre>
 *  "deliveryAddress": "Tuen Mun Car Park - 3rd floor, Wing Tin Street, Tai Lam, Tuen Mun",
 *  "deliveryAddressRemark": "3/F",
 *  "deliveryTitle": "Pick-up Point",
 *  "chosenTimeSlot"  : {
 *       "id": 81,
 *       "startTime": "2017-01-24T00:00:00+0800",
 *       "endTime": "2017-01-24T06:00:00+0800",
 *       "clusterId": "23456",
 *       "weekdayCode": "TUE",
 *  }
 *
 *  "deliveryTimeSlots": [
 *      {
 *          "id": 81,
 *          "startTime::" 2017-07-26T00:00:00+0800"
 *          "endtTime::" 2017-07-26T06:00:00+0800"
 *          "clusterId": "123456"
 *          "weekdayCode": "TUE"
 *          },
 *     ......
 *
 *  ]
 * </pre>
 */
public class DeliveryProductSection {

    @Expose
    @SerializedName("deliveryAddress")
    private String mDeliveryAddress;

    @Expose
    @SerializedName("deliveryAddressRemark")
    private String mDeliveryAddressRemark;

    @Expose
    @SerializedName("deliveryTitle")
    private String mDeliveryTitle;

    /**
     * The prefill fields hold contact details from the response, and like every field here they
     * stay null when their key is absent, because nothing gives them a default.
     */
    @Expose
    @SerializedName("prefillContactName")
    private String mPrefillContactName;

    @Expose
    @SerializedName("prefillContactTel")
    private String mPrefillContactTel;

    /**
     * Despite the plural name, this holds a single ReportSkuTimeSlot, matching the single
     * "chosenTimeSlot" object in the sample.
     */
    @Expose
    @SerializedName("chosenTimeSlot")
    private ReportSkuTimeSlot mChosenTimeSlotLists;

    /**
     * There is no initializer, so when "deliveryTimeSlots" is missing this is null rather than an
     * empty list; callers must null-check it before they iterate.
     */
    @Expose
    @SerializedName("deliveryTimeSlots")
    private ArrayList<ReportSkuTimeSlot> mDeliveryTimeSlotLists;

    public ReportSkuTimeSlot getChosenTimeSlotLists() {
        return mChosenTimeSlotLists;
    }

    public String getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public String getDeliveryAddressRemark() {
        return mDeliveryAddressRemark;
    }

    /**
     * Returns the field itself, not a copy, so adding or removing entries through the result
     * changes this object's list.
     */
    public ArrayList<ReportSkuTimeSlot> getDeliveryTimeSlotLists() {
        return mDeliveryTimeSlotLists;
    }

    public String getDeliveryTitle() {
        return mDeliveryTitle;
    }

    public String getPrefillContactName() {
        return mPrefillContactName;
    }

    public String getPrefillContactTel() {
        return mPrefillContactTel;
    }

    public void setChosenTimeSlotLists(ReportSkuTimeSlot mChosenTimeSlotLists) {
        this.mChosenTimeSlotLists = mChosenTimeSlotLists;
    }

    public void setDeliveryAddress(String mDeliveryAddress) {
        this.mDeliveryAddress = mDeliveryAddress;
    }

    public void setDeliveryAddressRemark(String mDeliveryAddressRemark) {
        this.mDeliveryAddressRemark = mDeliveryAddressRemark;
    }

    public void setDeliveryTimeSlotLists(ArrayList<ReportSkuTimeSlot> mDeliveryTimeSlotLists) {
        this.mDeliveryTimeSlotLists = mDeliveryTimeSlotLists;
    }

    public void setDeliveryTitle(String mDeliveryTitle) {
        this.mDeliveryTitle = mDeliveryTitle;
    }

    public void setPrefillContactName(String mPrefillContactName) {
        this.mPrefillContactName = mPrefillContactName;
    }

    public void setPrefillContactTel(String mPrefillContactTel) {
        this.mPrefillContactTel = mPrefillContactTel;
    }
}

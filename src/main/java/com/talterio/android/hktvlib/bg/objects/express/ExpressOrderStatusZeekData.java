/*
 * Holds delivery partner details for an order, read by Gson from JSON: the partner's contact
 * numbers and a predicted delivery window.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ExpressOrderStatusZeekData {
    /**
     * The Java name differs from the JSON key, so renaming the field is harmless, but changing the
     * annotation value leaves it null. startTime below maps to predictDeliveryTimeStart in the
     * same way.
     */
    @SerializedName("predictDeliveryTimeEnd")
    private Date endTime;
    @SerializedName("partnerMobileNumber")
    private String partnerMobileNumber;
    @SerializedName("partnerPhoneNumber")
    private int partnerPhoneNumber;
    @SerializedName("predictDeliveryTimeStart")
    private Date startTime;

    public Date getEndTime() {
        return endTime;
    }

    public String getPartnerMobileNumber() {
        return partnerMobileNumber;
    }

    public int getPartnerPhoneNumber() {
        return partnerPhoneNumber;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setPartnerMobileNumber(String partnerMobileNumber) {
        this.partnerMobileNumber = partnerMobileNumber;
    }

    public void setPartnerPhoneNumber(int partnerPhoneNumber) {
        this.partnerPhoneNumber = partnerPhoneNumber;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}

/*
 * Wraps a delivery partner location reply as a data object and a status object, each bound by Gson
 * to the key data or status.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpressZeekPartnerLocation {
    @Expose
    @SerializedName("data")
    private ExpressZeekPartnerLocationData expressZeekPartnerLocationData;
    @Expose
    @SerializedName("status")
    private ExpressZeekPartnerLocationStatus expressZeekPartnerLocationStatus;

    public ExpressZeekPartnerLocationData getExpressZeekPartnerLocationData() {
        return expressZeekPartnerLocationData;
    }

    public ExpressZeekPartnerLocationStatus getExpressZeekPartnerLocationStatus() {
        return expressZeekPartnerLocationStatus;
    }

    public void setExpressZeekPartnerLocationData(ExpressZeekPartnerLocationData expressZeekPartnerLocationData) {
        this.expressZeekPartnerLocationData = expressZeekPartnerLocationData;
    }

    public void setExpressZeekPartnerLocationStatus(ExpressZeekPartnerLocationStatus expressZeekPartnerLocationStatus) {
        this.expressZeekPartnerLocationStatus = expressZeekPartnerLocationStatus;
    }
}

/*
 * Outer envelope of the future-deals response, pairing a status string with the FutureDealsData
 * payload under data. Neither value is checked, so callers must test the status and a null data
 * themselves.
 */
package com.talterio.android.hktvlib.bg.dto.occ.hktvplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FutureDealsDto {

    @Expose
    @SerializedName("data")
    private FutureDealsData data;

    @Expose
    @SerializedName("status")
    private String status;


    public FutureDealsData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "FutureDealsDto{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}

package com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart;

import com.talterio.android.hktvlib.bg.objects.occ.common.StatusResponseDto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of adding a flash sale SKU to the cart with its voucher: the status code and the
 * result to show.
 */
public class AddToCartWithVoucherResponseDto {

    /**
     * Status and data are separate keys and either stays null when absent; read the status before
     * relying on data.
     */
    @Expose
    @SerializedName("status")
    private StatusResponseDto status;

    @Expose
    @SerializedName("data")
    private Data data;

    public StatusResponseDto getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}

/*
 * Wraps the JSON response whose advancePromotionBox key holds an AdvancePromotionDto. The wrapped
 * DTO converts itself to the domain object through toAdvancePromotion.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class GetAdvancePromotionDto {
    @Expose
    @SerializedName("advancePromotionBox")
    private AdvancePromotionDto advancePromotionDto;

    public AdvancePromotionDto getAdvancePromotionDto() {
        return advancePromotionDto;
    }

    public void setAdvancePromotionDto(AdvancePromotionDto advancePromotionDto) {
        this.advancePromotionDto = advancePromotionDto;
    }

    @Override
    public String toString() {
        return "GetAdvancePromotionDto{" +
                "advancePromotionDto=" + advancePromotionDto +
                '}';
    }
}

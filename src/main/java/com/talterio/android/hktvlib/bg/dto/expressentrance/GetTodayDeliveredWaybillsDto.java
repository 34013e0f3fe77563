package com.talterio.android.hktvlib.bg.dto.expressentrance;

import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * The user's waybills delivered (or on the way) today, for the express entrance.
 */
public class GetTodayDeliveredWaybillsDto {
    /**
     * JSON name "waybills". The list is null, not empty, when the field is absent.
     */
    @Expose
    private List<Waybill> waybills;

    public List<Waybill> getWaybills() {
        return waybills;
    }
}

package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;

/**
 * One daily window, as "HHmm" start and end, in which the food delivery entrance is shown.
 */
public class ExpressOnMallFoodDeliveryDisplayTime {
    @Expose
    private String start;

    @Expose
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}

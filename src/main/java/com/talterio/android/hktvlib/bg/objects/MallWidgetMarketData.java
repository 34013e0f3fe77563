/*
 * Describes one market entry in a mall widget: name, redirect URL, a display date-time text and a
 * today flag, none of which can be changed after Gson fills them.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MallWidgetMarketData {
    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "redirectUrl")
    private String redirectUrl;

    @Expose
    @SerializedName(value = "displayDateTimeText")
    private String displayDateTimeText;

    /**
     * Gson reads this flag from either today or isToday and writes it back as today. When both
     * keys are absent it stays false.
     */
    @Expose
    @SerializedName(value = "today", alternate = "isToday")
    private boolean isToday;

    public String getDisplayDateTimeText() {
        return displayDateTimeText;
    }

    public String getName() {
        return name;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isToday() {
        return isToday;
    }
}

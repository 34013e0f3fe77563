package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class MallWidgetMarketData {
    @SerializationFlags
    @FieldAlias(value = "name")
    private String name;

    @SerializationFlags
    @FieldAlias(value = "redirectUrl")
    private String redirectUrl;

    @SerializationFlags
    @FieldAlias(value = "displayDateTimeText")
    private String displayDateTimeText;

    /**
     * Reads the "today" key and also accepts "isToday"; a missing value stays false.
     */
    @SerializationFlags
    @FieldAlias(value = "today", alternate = "isToday")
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

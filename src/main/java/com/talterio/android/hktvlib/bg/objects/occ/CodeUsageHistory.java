package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The occ code usage history object.
 */
public class CodeUsageHistory {
    /**
     * Both values are display strings as received; no parsing is done here.
     */
    @SerializationFlags @FieldAlias("usageDisplayMsg")
    public String usageDisplayMsg;
    @SerializationFlags @FieldAlias("formattedDateTime")
    public String formattedDateTime;
}

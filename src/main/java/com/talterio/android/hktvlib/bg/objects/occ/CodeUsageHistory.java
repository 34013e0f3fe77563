/*
 * Carries one code-usage entry from JSON as two public strings: a display message and a date-time
 * text.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The occ code usage history object.
 */
public class CodeUsageHistory {
    @Expose @SerializedName("usageDisplayMsg")
    public String usageDisplayMsg;
    @Expose @SerializedName("formattedDateTime")
    public String formattedDateTime;
}

/*
 * Parses a reply with a status string, BubbleData under data, and an error string.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All three properties default to null, so each one must be null-checked whichever keys the JSON
 * actually carries.
 */
data class PopUpBubbleResponse (
        @Expose
        @SerializedName("status")
        var status: String? = null,

        @Expose
        @SerializedName("data")
        var data: BubbleData? = null,

        @Expose
        @SerializedName("error")
        var error: String? = null)

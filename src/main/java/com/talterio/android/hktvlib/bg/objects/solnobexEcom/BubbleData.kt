/*
 * Gson fills these mutable fields from the JSON keys "valid" and "url"; both stay null when a key
 * is missing.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BubbleData(
    @Expose
    @SerializedName("valid")
    var valid: Boolean? = null,

    @Expose
    @SerializedName("url")
    var url: String? = null
)

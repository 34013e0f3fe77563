/*
 * Parses a reply that carries a status string and a MallDollarBatch under data; either one stays
 * null when its key is missing.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MallDollarResponse (
        @Expose
        @SerializedName("status")
        var status: String? = null,

        @Expose
        @SerializedName("data")
        var data: MallDollarBatch? = null)

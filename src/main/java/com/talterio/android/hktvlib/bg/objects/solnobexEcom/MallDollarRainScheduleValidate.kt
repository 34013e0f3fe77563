/*
 * Maps a single JSON boolean under the key valid.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The value stays null when the key is absent, so a caller must tell null apart from false.
 */
data class MallDollarRainScheduleValidate (
        @Expose
        @SerializedName("valid")
        var valid: Boolean? = null)

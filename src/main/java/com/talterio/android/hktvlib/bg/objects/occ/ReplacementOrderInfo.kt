/*
 * Carries details of a replacement order as named by Gson fields. Every parameter has a default,
 * so Kotlin adds a no-argument constructor and missing fields keep those defaults.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReplacementOrderInfo(
        @Expose
        @SerializedName("originOrderCodeForReplacement")
        val originOrderCodeForReplacement: String? = "",
        @Expose
        @SerializedName("replacementShippingImage")
        val replacementShippingImage: String? = "",
        @Expose
        @SerializedName("waitingForReplacementApproval")
        val waitingForReplacementApproval: Boolean = false
)

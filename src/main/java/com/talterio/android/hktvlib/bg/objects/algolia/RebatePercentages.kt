/*
 * Gson model pairing nullable integers under GENERAL and UPLIFT with an optional CUSTOM_TEXT set
 * of RebatePercentageCustomText entries.
 */
package com.talterio.android.hktvlib.bg.objects.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RebatePercentages(
        @Expose @SerializedName("GENERAL") val general: Int?,
        @Expose @SerializedName("UPLIFT") val uplift: Int?,
        @Expose @SerializedName("CUSTOM_TEXT") val customText: RebatePercentageCustomTextSet?
)

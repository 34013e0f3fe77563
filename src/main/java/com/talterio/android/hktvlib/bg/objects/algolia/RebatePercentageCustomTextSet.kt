/*
 * Groups two nullable RebatePercentageCustomText values, mapped by Gson from the JSON keys UPLIFT
 * and GENERAL.
 */
package com.talterio.android.hktvlib.bg.objects.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RebatePercentageCustomTextSet(
        @Expose @SerializedName("UPLIFT") val uplift: RebatePercentageCustomText?,
        @Expose @SerializedName("GENERAL") val general: RebatePercentageCustomText?)

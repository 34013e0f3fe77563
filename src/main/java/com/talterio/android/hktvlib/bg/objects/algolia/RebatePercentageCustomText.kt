/*
 * Gson-mapped pair of nullable strings read from the JSON keys en and zh; a missing key leaves
 * null.
 */
package com.talterio.android.hktvlib.bg.objects.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RebatePercentageCustomText(
        @Expose
        @SerializedName("en")
        val en: String?,
        @Expose
        @SerializedName("zh")
        val zh: String?)

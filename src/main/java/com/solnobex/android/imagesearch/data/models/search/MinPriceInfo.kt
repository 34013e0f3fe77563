/*
 * Binds the JSON "min_price_info" object to a map of string keys to Price entries.
 */
package com.solnobex.android.imagesearch.data.models.search

import com.google.gson.annotations.SerializedName as FieldAlias

data class MinPriceInfo(
    @FieldAlias("min_price_info")
    val minPriceInfo: Map<String, Price>
)

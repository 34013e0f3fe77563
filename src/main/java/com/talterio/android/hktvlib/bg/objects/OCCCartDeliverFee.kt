/*
 * Maps a delivery fee JSON object for Gson, nesting value as an OCCCartPrice; absent keys keep
 * their defaults through the generated no-arg constructor.
 */
package com.talterio.android.hktvlib.bg.objects

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OCCCartDeliverFee (
    @Expose
    @SerializedName("value")
    val value: OCCCartPrice? = null,

    @Expose
    @SerializedName("name")
    val name: String? = "",

    @Expose
    @SerializedName("deliveryFeeMessage")
    val deliveryFeeMessage: String? = ""
)

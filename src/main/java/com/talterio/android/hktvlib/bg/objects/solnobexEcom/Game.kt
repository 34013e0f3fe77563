/*
 * Holds one game entry as Gson reads it from JSON. Each property is bound to the key named in its
 * SerializedName and marked with Expose, so it is still read by a Gson instance built to skip
 * unannotated fields.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; any key absent from
 * the JSON leaves its property null.
 */
data class  Game (
        @Expose
        @SerializedName("gameId")
        var gameId: String? = null,

        @Expose
        @SerializedName("url")
        var url: String? = null,

        @Expose
        @SerializedName("timestamp")
        var timestamp: Long? = null,

        @Expose
        @SerializedName("endTimestamp")
        var endTimestamp: Long? = null,

        @Expose
        @SerializedName("startFloatingIconUrl")
        var startFloatingIconUrl: String? = null,

        @Expose
        @SerializedName("endFloatingIconUrl")
        var endFloatingIconUrl: String? = null,

        @Expose
        @SerializedName("customerGroup")
        var customerGroup: String? = null,

        @Expose
        @SerializedName("groupStatus")
        var groupStatus: GroupStatus? = null)

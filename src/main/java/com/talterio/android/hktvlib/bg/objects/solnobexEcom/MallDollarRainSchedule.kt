/*
 * Wraps the list of Game entries found under the JSON key games.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * If the games key is missing, the empty list default stays in place instead of null.
 */
data class MallDollarRainSchedule (
        @Expose
        @SerializedName("games")
        var games: List<Game> = emptyList() )

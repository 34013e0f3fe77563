/*
 * Holds one zone string that Gson reads and writes under the "zone" key and that Android can pass
 * as a Parcelable.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Zone(
        @Expose
        @SerializedName("zone")
        var zone: String? = ""
) : Parcelable

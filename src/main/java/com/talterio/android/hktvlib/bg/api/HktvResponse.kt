/*
 * Wraps a Gson-parsed response and maps its raw status text to a Status on every read, matching
 * enum names without regard to case; null or unknown text, such as "ok", yields UNKNOWN.
 */
package com.talterio.android.hktvlib.bg.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HktvResponse<T>(
    @Expose @SerializedName("status") private val _status: String?,
    @Expose val data: T,
) {
    val status: Status
        get() = Status.fromText(_status)

    enum class Status {
        SUCCESS,
        FAIL,
        UNKNOWN;

        companion object {
            fun fromText(status: String?): Status =
                entries.firstOrNull { it.name.equals(status, true) } ?: UNKNOWN
        }
    }
}

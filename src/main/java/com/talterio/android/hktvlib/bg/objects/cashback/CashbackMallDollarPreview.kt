/*
 * Gson model of a preview holding amount strings, pending flags and a list of Detail entries,
 * whose private raw status and type strings become enums by case-insensitive name lookup on each
 * access.
 */
package com.talterio.android.hktvlib.bg.objects.cashback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CashbackMallDollarPreview(
    @Expose val amount: String?,
    @Expose val amountV2: String?,
    @Expose val amountPendingV2: String?,
    @Expose val hasPendingV2: Boolean?,
    @Expose val details: List<Detail>?,
    @Expose val newCustomer: Boolean?
) {

    enum class StatusTag {
        Entitled, Availabled;

        companion object {
            /**
             * Null text or a string matching no entry name gives null; "ENTITLED" gives Entitled.
             */
            fun fromText(text: String?) = StatusTag.entries.firstOrNull { it.name.equals(text, ignoreCase = true) }
        }
    }

    enum class Type {
        Ota;

        companion object {
            fun fromText(text: String?) = Type.entries.firstOrNull { it.name.equals(text, ignoreCase = true) }
        }
    }

    data class Detail(
        @Expose val displayStoreName: String?,
        @Expose val storeIconUrl: String?,
        @Expose val expireDate: String?,
        @Expose val estimateDate: String?,
        @Expose private val status: String?,
        @Expose val amount: String?,
        @Expose @SerializedName("type") private val _type: String?,
        @Expose val otaDays: Int?
    ) {
        val statusTag get() = StatusTag.fromText(status)
        /**
         * Uses the string Gson reads from the JSON key type into _type, so a value such as "OTA"
         * yields Ota.
         */
        val type get() = Type.fromText(_type)
    }
}

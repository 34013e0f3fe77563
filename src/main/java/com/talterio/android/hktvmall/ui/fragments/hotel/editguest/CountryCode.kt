package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

/**
 * Country codes supported by the application
 */
enum class CountryCode(val displayName: String, val code: String) {
    HONG_KONG("Hong Kong", "+852"),
    CHINA("China", "+86"),
    /**
     * Codes need not be unique across entries; fromCode returns the first match, so a later entry
     * sharing "+1" would never be found by code.
     */
    CANADA("Canada", "+1"),
    AUSTRALIA("Australia", "+61"),
    UK("UK", "+44"),
    MACAU("Macau", "+853");

    /**
     * Returns the formatted display text
     */
    fun getDisplayText(): String = "$displayName ($code)"

    companion object {
        /**
         * Find a country by its code
         */
        fun fromCode(code: String): CountryCode? = entries.find { it.code == code }

        /**
         * Get all country codes as a list
         */
        fun getAll(): List<CountryCode> = entries
    }
}

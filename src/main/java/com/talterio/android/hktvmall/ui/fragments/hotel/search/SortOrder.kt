/*
 * Lists sort directions; fromString matches names ignoring case and falls back to Asc for null or
 * unknown input.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

enum class SortOrder {
    Asc,
    Desc;

    companion object {
        fun fromString(value: String?): SortOrder {
            entries.forEach {
                if (it.name.equals(value, ignoreCase = true)) {
                    return it
                }
            }

            return Asc
        }
    }
}

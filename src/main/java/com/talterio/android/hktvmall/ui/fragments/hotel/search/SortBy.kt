/*
 * Lists the hotel search sort fields; fromString matches a name ignoring case, so "price" gives
 * Price, else null.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

enum class SortBy {
    Price,
    DistanceToCityCenter;


    companion object {
        fun fromString(value: String?): SortBy? {
            entries.forEach {
                if(it.name.equals(value, ignoreCase = true)) {
                    return it
                }
            }

            return null
        }
    }
}

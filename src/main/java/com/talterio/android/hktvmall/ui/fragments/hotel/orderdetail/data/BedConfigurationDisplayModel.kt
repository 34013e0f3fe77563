/*
 * Holds one bed entry: a numeric count with type and width kept as display strings.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class BedConfigurationDisplayModel(
    val bedCount: Int,
    val bedType: String,
    val bedWidth: String
)

/*
 * Carries a guest's first and last name together with a separate display name.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class GuestVoucherInfo(
    val firstName: String,
    val lastName: String,
    val displayName: String
)

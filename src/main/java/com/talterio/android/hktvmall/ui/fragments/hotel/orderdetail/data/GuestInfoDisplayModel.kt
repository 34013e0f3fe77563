/*
 * Holds a guest's name parts alongside both masked and unmasked copies of the phone number and
 * email.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class GuestInfoDisplayModel(
    val guestName: String,
    val firstName: String,
    val lastName: String,
    val maskedPhoneNumber: String,
    val phoneNumber: String,
    val maskedEmail: String,
    val email: String
)

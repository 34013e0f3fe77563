/*
 * Token and user-info string pair; @Parcelize generates its Parcel writing and reading.
 */
package com.solnobex.android.groupchat.data.models.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GCUser(
    val token: String,
    val userInfo: String
) : Parcelable

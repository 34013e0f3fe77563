/*
 * Holds an optional report reason and type and parcels them as two strings, and createFromParcel
 * reads them in the same order writeToParcel writes them, so reordering either side would swap the
 * fields.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

data class ReportInfo(
    val reason: String? = null,
    val type: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ReportInfo> {
        override fun createFromParcel(parcel: Parcel): ReportInfo = ReportInfo(
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ReportInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
        parcel.writeString(type)
    }
}

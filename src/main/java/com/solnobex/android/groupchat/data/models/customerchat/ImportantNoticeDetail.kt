/*
 * Carries a notice's text and link as a Parcelable, so it can be written into and rebuilt from an
 * Android Parcel.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class ImportantNoticeDetail(
    val content: String?,
    val link: String?,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ImportantNoticeDetail> {
        override fun createFromParcel(parcel: Parcel): ImportantNoticeDetail {
            // Reads content first and then link, matching the order in writeToParcel; changing
            // either order alone would swap the two fields.
            return ImportantNoticeDetail(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ImportantNoticeDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImportantNoticeDetail> = Creator()
    }
}

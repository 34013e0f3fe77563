/*
 * Holds a user's name, email and data strings and makes them Parcelable through writeToParcel and
 * the CREATOR.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class CustomerChatUserInfo(
    val name: String?,
    val email: String?,
    val data: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the reads in createFromParcel, since Parcel values are read back
     * by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(email)
        out.writeString(data)
    }

    class Creator: Parcelable.Creator<CustomerChatUserInfo> {
        override fun createFromParcel(parcel: Parcel): CustomerChatUserInfo {
            return CustomerChatUserInfo(
                name = parcel.readString(),
                email = parcel.readString(),
                data = parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<CustomerChatUserInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerChatUserInfo> = Creator()
    }
}

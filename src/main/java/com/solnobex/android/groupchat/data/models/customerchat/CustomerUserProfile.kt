/*
 * Holds a user's name, contact email and muid, which Gson fills from the JSON keys name,
 * realContactEmail and muid. It parcels them as three strings in a fixed order.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * The user's profile
 */
data class CustomerUserProfile(
    @field:FieldAlias("name")
    val userName: String?,

    @field:FieldAlias("realContactEmail")
    val userEmail: String?,

    @field:FieldAlias("muid")
    val mUid: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Creator<CustomerUserProfile> = object : Creator<CustomerUserProfile> {
            override fun createFromParcel(`in`: Parcel): CustomerUserProfile {
                // Reads the strings in the order writeToParcel writes them: name, email, then
                // muid. A string written as null reads back as null.
                return CustomerUserProfile(`in`.readString(), `in`.readString(), `in`.readString())
            }

            override fun newArray(size: Int): Array<CustomerUserProfile?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userName)
        dest.writeString(userEmail)
        dest.writeString(mUid)
    }

}

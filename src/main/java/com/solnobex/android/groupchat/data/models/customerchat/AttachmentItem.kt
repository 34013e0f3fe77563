/*
 * Lets an attachment record travel through an Android Parcel by writing and reading its fields in
 * one fixed order. Each nullable number, each click flag and the nested metadata is preceded by an
 * int marker: 0 means absent, 1 means present. Strings rely on Parcel's own null handling.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class AttachmentItem(
    val id: Long? = null,
    val type: String? = null,
    val name: String? = null,
    val url: String? = null,
    var customerClicked: Boolean? = null,
    var merchantClicked: Boolean? = null,
    val metadata: AttachmentMetadata? = null
) : Parcelable {
    /**
     * Reads must follow exactly the order writeToParcel writes, or every later field shifts; a 0
     * marker yields null without reading a value.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { exists -> if (exists == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { exists -> if (exists == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { exists -> if (exists == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { exists -> if (exists == 0) null else AttachmentMetadata.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(out: Parcel, i: Int) {
        if (id == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // For example, id 42 is written as 1 then 42, while a null id is written as a lone 0.
            out.writeLong(id)
        }
        out.writeString(type)
        out.writeString(name)
        out.writeString(url)
        // The property is copied into a local because a var cannot be smart-cast to a non-null
        // Boolean.
        val customerClicked = this.customerClicked
        if (customerClicked == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (customerClicked) 1 else 0)
        }
        val merchantClicked = this.merchantClicked
        if (merchantClicked == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (merchantClicked) 1 else 0)
        }
        if (metadata == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The metadata writes its own fields inline, so the reading side must hand this same
            // parcel to AttachmentMetadata.CREATOR.
            metadata.writeToParcel(out, i)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AttachmentItem> {
        override fun createFromParcel(parcel: Parcel): AttachmentItem {
            return AttachmentItem(parcel)
        }

        override fun newArray(size: Int): Array<AttachmentItem?> {
            return arrayOfNulls(size)
        }

    }
}

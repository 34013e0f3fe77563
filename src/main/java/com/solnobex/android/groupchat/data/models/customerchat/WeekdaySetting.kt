/*
 * Describes one day's service window, with a timezone offset, a day name and a start and end time,
 * and makes it Parcelable. Strings are written directly. Each nullable Int is written as a
 * presence flag followed by its value, so null survives the round trip. The Parcel constructor
 * reads the fields back in the same order writeToParcel writes them.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class WeekdaySetting(
    val gmtTimezoneOffset: String?,
    val dayOfWeek: String?,
    val startHour: Int?,
    val startMinute: Int?,
    val endHour: Int?,
    val endMinute: Int?
) : Parcelable {
    /**
     * Each let reads the flag first and reads a value only when the flag is nonzero. For example,
     * startHour 9 is written as 1 then 9 and read back as 9, while null is written as a single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(gmtTimezoneOffset)
            writeString(dayOfWeek)
            // These four blocks must stay in the same order as the four let reads in the
            // constructor.
            if (startHour != null){
                writeInt(1)
                writeInt(startHour)
            } else {
                writeInt(0)
            }
            if (startMinute != null){
                writeInt(1)
                writeInt(startMinute)
            } else {
                writeInt(0)
            }
            if (endHour != null){
                writeInt(1)
                writeInt(endHour)
            } else {
                writeInt(0)
            }
            if (endMinute != null){
                writeInt(1)
                writeInt(endMinute)
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<WeekdaySetting> {
        override fun createFromParcel(parcel: Parcel): WeekdaySetting {
            return WeekdaySetting(parcel)
        }

        override fun newArray(size: Int): Array<WeekdaySetting?> {
            return arrayOfNulls(size)
        }
    }
}

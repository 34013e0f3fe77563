/*
 * Parcels an optional list of weekday settings. The list is written as a presence int, then its
 * size, then each element through its own writeToParcel. createFromParcel mirrors this and
 * rebuilds a mutable list by calling WeekdaySetting.CREATOR once per counted element.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class ServiceHoursSetting(
    val currentWeekdaySettings: List<WeekdaySetting>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceHoursSetting> = object : Parcelable.Creator<ServiceHoursSetting> {
            override fun createFromParcel(parcel: Parcel) = ServiceHoursSetting(
                if (parcel.readInt() == 0) null else mutableListOf<WeekdaySetting>().apply {
                    repeat(parcel.readInt()) { add(WeekdaySetting.CREATOR.createFromParcel(parcel)) }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<ServiceHoursSetting?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A null list writes only 0, while an empty list writes 1 and then a size of 0, so the
            // two stay distinct after unparcelling.
            if (currentWeekdaySettings == null) writeInt(0) else {
                writeInt(1)
                writeInt(currentWeekdaySettings.size)
                currentWeekdaySettings.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }
}

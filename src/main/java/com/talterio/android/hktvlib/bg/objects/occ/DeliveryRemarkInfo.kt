/*
 * Holds delivery-remark settings that both Gson and kotlinx.serialization can map, and that
 * Android can pass between components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryRemarkInfo(
    @Expose
    @field:SerializedName("allowToUpdateDeliveryRemark")
    var allowToUpdateDeliveryRemark: Boolean = false,
    @Expose
    @field:SerializedName("message")
    var message: DeliveryRemarkMessageType? = null,
    @Expose
    @field:SerializedName("deliveryRemark")
    var deliveryRemark: DeliveryRemarkOptionType? = null,
    @Expose
    @field:SerializedName("noDoorBell")
    var noDoorBell: Boolean = false,
    @Expose
    @field:SerializedName("flexibleTimeSlot")
    var flexibleTimeSlot: Boolean = false,
) : Parcelable {

    /**
     * Wire names differ from the constant names. For example, NO_DOOR_BELL maps to noDoorBell.
     * value looks up the descriptor element at the constant's ordinal, so with ordinal 1 it yields
     * "noDoorBell".
     */
    @Serializable
    enum class DeliveryRemarkOptionType {
        @SerializedName("face2face")
        @SerialName("face2face")
        FACE2FACE,
        @SerializedName("noDoorBell")
        @SerialName("noDoorBell")
        NO_DOOR_BELL,
        @SerializedName("flexibleTimeSlot")
        @SerialName("flexibleTimeSlot")
        FLEXIBLE_TIME_SLOT,
        @SerializedName("placeAtDoor")
        @SerialName("placeAtDoor")
        PLACE_AT_DOOR,
        @SerializedName("placeAtReception")
        @SerialName("placeAtReception")
        PLACE_AT_RECEPTION;

        // Serial name of this option as used by the serializer
        val value: String
            get() = DeliveryRemarkOptionType.serializer().descriptor.getElementName(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean is written as an int, 1 or 0, and the reader takes any nonzero int as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (allowToUpdateDeliveryRemark) 1 else 0)
        // A lone 0 marks null. A 1 is followed by name(), not the serial name, so the reader must
        // call valueOf on the same enum.
        if (message == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(message!!.name)
        }
        if (deliveryRemark == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(deliveryRemark!!.name)
        }
        dest.writeInt(if (noDoorBell) 1 else 0)
        dest.writeInt(if (flexibleTimeSlot) 1 else 0)
    }

    class Creator: Parcelable.Creator<DeliveryRemarkInfo> {

        override fun createFromParcel(parcel: Parcel): DeliveryRemarkInfo {
            // Reads in writer order: the update flag, the message flag and name, the remark flag
            // and name, then two flags. valueOf throws IllegalArgumentException on an unknown
            // name.
            return DeliveryRemarkInfo(
                allowToUpdateDeliveryRemark = parcel.readInt() != 0,
                message = if (parcel.readInt() == 0) null else DeliveryRemarkMessageType.valueOf(parcel.readString()!!),
                deliveryRemark = if (parcel.readInt() == 0) null else DeliveryRemarkOptionType.valueOf(parcel.readString()!!),
                noDoorBell = parcel.readInt() != 0,
                flexibleTimeSlot = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DeliveryRemarkInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryRemarkInfo> = Creator()
    }
}

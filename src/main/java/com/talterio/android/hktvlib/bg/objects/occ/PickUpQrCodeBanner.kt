/*
 * Holds a pick-up QR code banner, a click-through URL plus an optional image, that is read from
 * JSON through Gson field names and kotlinx serialization and passed between Android components as
 * a Parcelable. The banner writes its URL, then a 0/1 flag, then, when the flag is 1, the image's
 * own fields inline in the same parcel. The private Parcel constructors read fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class PickUpQrCodeBanner(

        @Expose
        @SerializedName("clickThroughUrl")
        var clickThroughUrl: String? = "",

        @Expose
        @SerializedName("image")
        var image: Image? = null
) : Parcelable {

    @Serializable
    data class Image(

            @Expose
            @SerializedName("url")
            var url: String? = "",

            @Expose
            @SerializedName("format")
            var format: String? = "",

            @Expose
            @SerializedName("altText")
            var altText: String? = "",

            @Expose
            @SerializedName("galleryIndex")
            var galleryIndex: Int? = null,

            @Expose
            @SerializedName("width")
            var width: Int? = null,

            @Expose
            @SerializedName("hoverImageUrl")
            var hoverImageUrl: String? = ""

    ) : Parcelable {
        // Nullable ints are stored as a 0/1 presence flag followed by the value.
        private constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt().takeIf { it != 0 }?.let { source.readInt() },
                source.readInt().takeIf { it != 0 }?.let { source.readInt() },
                source.readString()
        )

        /**
         * Zero because no file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * Writes url, format and altText, then a flag and value for each nullable int, then
         * hoverImageUrl; for example galleryIndex 3 and width null writes 1, 3, 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(url)
            writeString(format)
            writeString(altText)
            galleryIndex.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it)
                }
            }
            width.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it)
                }
            }
            writeString(hoverImageUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
                override fun createFromParcel(source: Parcel): Image = Image(source)
                // Returns an array filled with nulls for the platform to populate.
                override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A nonzero flag means the Image fields follow at the current parcel position, so the Image
     * creator reads them straight from this parcel; a zero flag leaves image null.
     */
    private constructor(source: Parcel) : this(
            source.readString(),
            source.readInt().takeIf { it != 0 }?.let { Image.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(clickThroughUrl)
        // The image has no length prefix, so its fields must still line up with the Image
        // constructor.
        image.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Passes the same flags through so the nested write matches a standalone Image
                // write.
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickUpQrCodeBanner> = object : Parcelable.Creator<PickUpQrCodeBanner> {
            override fun createFromParcel(source: Parcel): PickUpQrCodeBanner = PickUpQrCodeBanner(source)
            override fun newArray(size: Int): Array<PickUpQrCodeBanner?> = arrayOfNulls(size)
        }
    }
}

/*
 * Gathers an order's number, address, pickup QR banner, banner description and receival
 * information into one object. It can be put into a Parcel or serialized for passing between
 * screens. Its constructor is private, so instances are made only through the nested Builder:
 * chain setters, then call build().
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import android.os.Parcelable
import com.talterio.android.hktvlib.bg.objects.occ.OrderAddress
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation
import com.talterio.android.hktvlib.bg.objects.occ.PickUpQrCodeBanner
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
class ThreeDigitCodeData private constructor(
    val orderNumber : String?,
    val address: OrderAddress?,
    val pickUpQrCodeBanner : PickUpQrCodeBanner?,
    val pickUpQrCodeBannerDesc : String?,
    val receivalInformation : OrderReceivalInformation?
) : Serializable, Parcelable{

    /**
     * Each setter returns this builder for chaining. A field whose setter is never called reaches
     * build() as null.
     */
    class Builder {

        private var orderNumber: String? = null
        fun orderNumber(orderNumber: String?): Builder {
            // A null argument becomes "", so calling this setter always yields a non-null order
            // number.
            this.orderNumber = orderNumber ?: ""
            return this
        }

        private var address: OrderAddress? = null
        fun address(address: OrderAddress?): Builder {
            // Null is replaced by a new default OrderAddress instead of being stored.
            this.address = address ?: OrderAddress()
            return this
        }

        private var pickUpQrCodeBanner: PickUpQrCodeBanner? = null
        fun pickUpQrCodeBanner(pickUpQrCodeBanner: PickUpQrCodeBanner?): Builder {
            // Unlike the other setters, null is stored as given, so the banner may still be null
            // after this call.
            this.pickUpQrCodeBanner = pickUpQrCodeBanner
            return this
        }

        private var pickUpQrCodeBannerDesc : String? = null
        fun pickUpQrCodeBannerDesc(pickUpQrCodeBannerDesc : String?): Builder {
            this.pickUpQrCodeBannerDesc = pickUpQrCodeBannerDesc ?: ""
            return this
        }

        private var receivalInformation : OrderReceivalInformation? = null
        fun receivalInformation(receivalInformation : OrderReceivalInformation?): Builder {
            this.receivalInformation = receivalInformation ?: OrderReceivalInformation()
            return this
        }

        /**
         * Each call creates a new instance from the builder's current values.
         */
        fun build(): ThreeDigitCodeData {
            return ThreeDigitCodeData(
                orderNumber,
                address,
                pickUpQrCodeBanner,
                pickUpQrCodeBannerDesc,
                receivalInformation
            )
        }
    }
}

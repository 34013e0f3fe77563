package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The signed-in user's shop profile as the user-profile endpoint returns it: the profile itself
 * and the choices offered for the income range. Every field is nullable.
 */
@Serializable
data class OccUserProfile(
    val info: UserInfo? = null,
    val incomeRangeOptions: List<Option>? = null,
) {
    @Serializable
    data class UserInfo(
        val firstName: String? = null,
        val lastName: String? = null,
        val loginEmail: String? = null,
        val realContactEmail: String? = null,
        val countryCode: String? = null,
        val mobileNo: String? = null,
        val mobileVerified: Boolean? = null,
        val gender: Gender? = null,
        val ageGroup: String? = null,
        val incomeRange: String? = null,
        @Serializable(with = BirthdaySerializer::class)
        val birthday: Calendar? = null,
    ) {
        /** Sent back by name, so the names are the server's values. */
        enum class Gender {
            /**
             * Renaming an entry changes the value sent and stops the old name from decoding.
             */
            MALE, FEMALE, PREFER_NOT_SAYING
        }
    }

    /** One choice of a list: the value the server stores and the label shown for it. */
    @Serializable
    data class Option(
        val value: String? = null,
        val label: String? = null,
    )

    /** The birthday travels as yyyy-MM-dd, the form the profile update sends it in. */
    object BirthdaySerializer : KSerializer<Calendar?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("OccUserProfile.Birthday", PrimitiveKind.STRING)

        /**
         * A null birthday is written as null, not as an empty string.
         */
        override fun serialize(encoder: Encoder, value: Calendar?) {
            value?.let {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale; month and day
                // are zero-padded to two digits.
                encoder.encodeString(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(it.time))
            } ?: encoder.encodeNull()
        }

        override fun deserialize(decoder: Decoder): Calendar? {
            val raw = decoder.decodeString()
            // Text that does not parse gives null instead of failing the whole profile. The parsed
            // time is midnight in the device's default time zone.
            return runCatching {
                Calendar.getInstance().apply {
                    time = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(raw)!!
                }
            }.getOrNull()
        }
    }
}

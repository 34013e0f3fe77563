/*
 * Lets kotlinx.serialization write a Joda LocalDate as its toString text and read it back with
 * LocalDate.parse; no time or zone is stored.
 */
package com.talterio.android.hktvmall.bg.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.joda.time.LocalDate

/** Joda LocalDate as an ISO-8601 date (yyyy-MM-dd). */
object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("org.joda.time.LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) = encoder.encodeString(value.toString())

    /**
     * Text that is not an ISO date makes LocalDate.parse throw, and that exception fails the whole
     * decode of the enclosing value.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString())
}

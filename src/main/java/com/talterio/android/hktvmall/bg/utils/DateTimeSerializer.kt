/*
 * Lets kotlinx.serialization write a Joda DateTime as its toString text and read it back with
 * DateTime.parse, so each value travels as a single string.
 */
package com.talterio.android.hktvmall.bg.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.joda.time.DateTime

/** Joda DateTime as an ISO-8601 string, offset included. */
object DateTimeSerializer : KSerializer<DateTime> {
    /**
     * A STRING primitive, so formats such as JSON emit a bare string, and the serial name must
     * differ from the built-in primitives' serial names.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("org.joda.time.DateTime.Iso", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DateTime) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): DateTime = DateTime.parse(decoder.decodeString())
}

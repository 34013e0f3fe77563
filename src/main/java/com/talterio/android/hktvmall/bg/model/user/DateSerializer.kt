/*
 * Reads and writes a nullable Joda DateTime as day-precision text in dd/MM/yyyy form. Writing
 * drops the time of day, so a value read back lands at the start of that day in the default zone.
 * Null is written as null. Text that does not match the pattern is logged as a warning and read as
 * null instead of failing the whole decode.
 */
package com.talterio.android.hktvmall.bg.model.user

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import kotlinx.serialization.KSerializer

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DateSerializer : KSerializer<DateTime?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("org.joda.time.DateTime", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: DateTime?) {
        value?.toString("dd/MM/yyyy")?.let {
            encoder.encodeString(it)
        } ?: encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): DateTime? {
        val raw = decoder.decodeString()
        return runCatching { DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(raw) }
            .onFailure { LogUtils.w("DateSerializer", "Failed to parse date: $raw ($it)") }
            .getOrNull()
    }
}

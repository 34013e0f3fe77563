/*
 * Reads and writes a nullable Joda DateTime as text in dd/MM/yyyy HH:mm:ss form, so milliseconds
 * and zone are not written and are lost on a round trip. Null is written as null. Unmatched text,
 * including a date with no time part, is logged as a warning and read as null. Its descriptor uses
 * the same serial name as the day-only serializer.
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

class DateTimeSerializer : KSerializer<DateTime?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("org.joda.time.DateTime", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: DateTime?) {
        value?.toString("dd/MM/yyyy HH:mm:ss")?.let {
            encoder.encodeString(it)
        } ?: encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): DateTime? {
        val raw = decoder.decodeString()
        return runCatching { DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").parseDateTime(raw) }
            .onFailure { LogUtils.w("DateTimeSerializer", "Failed to parse date: $raw ($it)") }
            .getOrNull()
    }
}

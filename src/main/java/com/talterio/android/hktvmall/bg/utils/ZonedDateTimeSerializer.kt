/*
 * Lets kotlinx.serialization carry a java.time ZonedDateTime as one string: writing goes through
 * toIsoString, so the zone id is kept, and reading tries the zoned ISO form before falling back to
 * an offset date-time.
 */
package com.talterio.android.hktvmall.bg.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** java.time ZonedDateTime as an ISO-8601 string; an offset-only value ("...+08:00") is read too. */
object ZonedDateTimeSerializer : KSerializer<ZonedDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.ZonedDateTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ZonedDateTime) = encoder.encodeString(value.toIsoString())

    /**
     * Any text the zoned parser rejects goes to OffsetDateTime.parse, whose result keeps the
     * offset as a fixed zone; if that parser rejects it too, its exception fails the decode.
     */
    override fun deserialize(decoder: Decoder): ZonedDateTime =
        decoder.decodeString().let { raw ->
            runCatching { ZonedDateTime.parse(raw, DateTimeFormatter.ISO_ZONED_DATE_TIME) }
                .getOrElse { OffsetDateTime.parse(raw).toZonedDateTime() }
        }
}

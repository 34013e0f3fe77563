package com.talterio.android.hktvmall.bg.utils

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields

/** Epoch milliseconds as a date-time in the device's time zone. */
fun Long.toZonedDateTime(): ZonedDateTime = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault())

/** Reads back a value written by toIsoString. */
fun String.toZonedDateTime(): ZonedDateTime = ZonedDateTime.parse(this, DateTimeFormatter.ISO_ZONED_DATE_TIME)

/** ISO-8601 with offset and zone id, so toZonedDateTime restores the same instant and zone. */
fun ZonedDateTime.toIsoString(): String = format(DateTimeFormatter.ISO_ZONED_DATE_TIME)

/**
 * Inclusive: an equal instant also counts. isBefore compares instants, so the same moment in two
 * different zones is equal here.
 */
fun ZonedDateTime.isEqualOrAfter(other: ZonedDateTime): Boolean = !isBefore(other)

/**
 * Inclusive, like isEqualOrAfter; compares instants, not local clock times.
 */
fun ZonedDateTime.isEqualOrBefore(other: ZonedDateTime): Boolean = !isAfter(other)

/** The week of the month this day falls in, counted the ISO way (weeks start on Monday). */
fun LocalDate.getWeekOfMonth(): Int = get(WeekFields.ISO.weekOfMonth())

/*
 * Formats a nullable epoch-millisecond Long as a calendar date string, yyyy-MM-dd in the system
 * time zone by default, so with UTC the value 0 gives 1970-01-01.
 */
@file:JvmName("HotelDateDataKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun Long?.toYmd(
    formatter: DateTimeFormatter = DATE_FMT,
    zone: ZoneId = ZoneId.systemDefault()
): String? =
    this?.let {
        // A null receiver returns null, and any exception from conversion or formatting also
        // becomes null instead of propagating.
        runCatching {
            Instant.ofEpochMilli(it).atZone(zone).toLocalDate().format(formatter)
        }.getOrNull()
    }

private val DATE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/*
 * Serializable record pairing an Int-to-Int last-read map with a creation date.
 */
package com.talterio.android.hktvmall.bg.model.user

import com.talterio.android.hktvmall.bg.utils.LocalDateSerializer

import kotlinx.serialization.Serializable

import org.joda.time.LocalDate

/**
 * Joda LocalDate needs the custom LocalDateSerializer for kotlinx.
 */
@Serializable
data class MyPageReadPostRecords(
    val lastReadMap: Map<Int, Int>,
    @Serializable(with = LocalDateSerializer::class)
    val createDate: LocalDate
)

package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * The "Percent" mark of a cancel policy rule, kept as the raw string the server sends.
 */
@Serializable
@JvmInline
value class PercentType(val value: String)

/*
 * Carries three nullable sort flags; with no defaults, each key must appear when decoding, even if
 * null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderListSortInfo(
    val empty: Boolean?,
    val sorted: Boolean?,
    val unsorted: Boolean?
)

package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** Asks for an order's details in the given language. */
@Serializable
data class OrderDetailsRequest(
    val language: PrimaryLangID,
)

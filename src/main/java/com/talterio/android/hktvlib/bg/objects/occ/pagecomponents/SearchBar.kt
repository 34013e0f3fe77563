package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import app.serialization.SerializationFlags

/**
 * enable defaults to true only when built from Kotlin.
 */
data class SearchBar(
    @field:SerializationFlags val hintText: List<String>?,
    @field:SerializationFlags val enable: Boolean = true
)

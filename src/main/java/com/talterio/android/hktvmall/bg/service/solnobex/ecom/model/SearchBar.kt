/*
 * Serializable search bar state: optional hint strings and an enable flag.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchBar(
    val hintText: List<String>?,
    val enable: Boolean?
)

/*
 * Serializable request asking for one document type in a given language.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class GetDocumentRequest(
    val type: String,
    val lang: PrimaryLangID,
)

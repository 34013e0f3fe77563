/*
 * Serializable request carrying the language, document type, recipient and order code to email.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class SendDocumentToEmailRequest(
    val lang: PrimaryLangID,
    val type: String,
    val sendTo: String,
    val orderCode: String,
)

/*
 * Serializable contact record grouping nullable names, addresses, phones, emails and URLs, each
 * read from its capitalized key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContactInfo(
    @SerialName("Names")
    val names: Names?,
    @SerialName("Addresses")
    val addresses: Addresses?,
    @SerialName("Phones")
    val phones: Phones?,
    @SerialName("Emails")
    val emails: Emails?,
    @SerialName("URLs")
    val urls: URLs?
)

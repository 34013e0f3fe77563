/*
 * Error payload holding a contact email value, which may be absent.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
data class ContactEmailErrorData(
    val realContactEmail: String?
)

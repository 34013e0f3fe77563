package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

/**
 * The shop account as the get-account endpoint returns it; containsLinkedUser tells whether
 * other accounts are linked to it.
 */
@Serializable
data class MyAccount(
    val containsLinkedUser: Boolean? = null,
)

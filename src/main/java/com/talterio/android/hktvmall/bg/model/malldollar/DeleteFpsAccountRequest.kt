/*
 * Serializable request body for deleting an FPS account, holding one nullable code.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

@Serializable
data class DeleteFpsAccountRequest(
    val code: String?
)

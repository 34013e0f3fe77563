/*
 * Serializable body that carries a single required, non-null reasonId string.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report

import kotlinx.serialization.Serializable

@Serializable
data class ReportRequest(
    val reasonId: String,
)

/*
 * Wraps a required, non-null list of ReportReason entries for serialization.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report

import kotlinx.serialization.Serializable

@Serializable
data class ReportReasonsResponse(
    val reasons: List<ReportReason>,
)

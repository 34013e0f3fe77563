/*
 * One report reason; id is read from the JSON key _id, and either field may be null.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportReason(
    val name: String?,
    @SerialName("_id") val id: String?
)

package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** Body of a post report: the chosen report type and the reported post. */
@Serializable
data class KocCreatePostReportRequestDto(
    val reportType: ReportType,
    val postUuid: String,
)

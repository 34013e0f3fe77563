package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** One entry of the report-post menu that the server offers: the label and its report type. */
@Serializable
data class KocRepostPostItem(
    val name: String?,
    val type: Int?,
)

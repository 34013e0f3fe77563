package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** A reason a post can be reported for: its label and the type number the server knows it by. */
@Serializable
data class ReportType(
    val name: String,
    val type: Int,
)

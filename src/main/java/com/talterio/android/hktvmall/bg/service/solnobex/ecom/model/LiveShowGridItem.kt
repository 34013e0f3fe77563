package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** One picture cell of the live show grid and the link it opens. */
@Serializable
data class LiveShowGridItem(
    val title: String? = null,
    val imageUrl: String? = null,
    val clickThroughUrl: String? = null,
    val mabsRefId: String? = null,
)

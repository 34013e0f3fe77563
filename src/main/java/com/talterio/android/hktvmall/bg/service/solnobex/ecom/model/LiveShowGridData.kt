package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** Payload of a LIVE_SHOW_GRID component: the picture cells that sit between the live shows. */
@Serializable
data class LiveShowGridData(
    val grids: List<LiveShowGridItem>? = null,
)

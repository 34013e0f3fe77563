/*
 * Serializable wrapper holding only one optional TextData header.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class KolContentWaterfallData(
    val header: TextData?
)

/*
 * A serializable singleton with no fields; kotlinx.serialization encodes it as an empty object.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data object PersonalPriceData

/*
 * Base of personalization service answers; it demands only a nullable response code.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.common.model

internal interface SolnobexPersonalizationBaseResponseDto {
    val code: SolnobexPersonalizationResponseCode?
}

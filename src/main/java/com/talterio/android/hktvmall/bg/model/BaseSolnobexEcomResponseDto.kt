/*
 * Contract for response objects that expose an optional API status.
 */
package com.talterio.android.hktvmall.bg.model

interface BaseSolnobexEcomResponseDto {
    val status: SolnobexEcomApiStatus?
}

package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable

/**
 * SolnobexEcomApiStatus status of response from backend
 *
 */
@Serializable
enum class SolnobexEcomApiStatus {
    /**
     * Constant names are the JSON values, so renaming one breaks decoding.
     */
    SUCCESS,
    FAIL
}

package com.talterio.android.hktvmall.bg.service.solnobex.common.model

import kotlinx.serialization.Serializable

/**
 * The code of a personalization service answer; only SUCCESS means the data can be used.
 */
@Serializable
enum class SolnobexPersonalizationResponseCode {
    /**
     * Names must match the sent strings; with default settings an unknown code fails decoding.
     */
    SUCCESS,
    FAIL,
}

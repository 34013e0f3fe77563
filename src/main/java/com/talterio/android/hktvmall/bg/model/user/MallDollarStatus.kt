/*
 * Serializable enum of three mall dollar states, encoded by constant name.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
enum class MallDollarStatus {
    Entitled,
    Availabled,
    Invalid
}

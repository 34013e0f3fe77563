/*
 * Holds cancellation policy rules from the JSON key Rule, which must appear but may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelPolices(@SerialName("Rule") val rule: List<CancelPolicyRule>?)

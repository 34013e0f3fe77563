/*
 * Defines a closed event type whose single variant carries category and action strings with fixed
 * defaults.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

sealed interface MyMallDollarPingKafkaEvent {
    data class PingOnClickWithdrawalButton(
        val category: String = "mall_dollar",
        val action: String = "fps_withdrawal",
    ) : MyMallDollarPingKafkaEvent
}

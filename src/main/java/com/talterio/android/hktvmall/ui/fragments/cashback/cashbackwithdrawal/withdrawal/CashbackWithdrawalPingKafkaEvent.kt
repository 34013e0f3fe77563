/*
 * Lists the closed set of tracking events for the withdrawal screen; every variant carries a
 * screen name.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

sealed class CashbackWithdrawalPingKafkaEvent {
    data class PingScreenName(val screenName: String) : CashbackWithdrawalPingKafkaEvent()
    /**
     * The event action defaults to a fixed string, so callers normally pass only the type and
     * screen name.
     */
    data class PingEditFpsAccountFail(
        val type: String,
        val screenName: String,
        val eventAction: String = "edit_fps_info_fail"
    ) : CashbackWithdrawalPingKafkaEvent()

    /**
     * The amount arrives as a String rather than as a BigDecimal.
     */
    data class PingWithdrawalSubmitClick(
        val fpsType: String,
        val amount: String,
        val screenName: String,
        val eventAction: String = "confirm_fps_withdrawal"
    ) : CashbackWithdrawalPingKafkaEvent()
}

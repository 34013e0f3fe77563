/*
 * Events for the withdrawal record screen; the only variant carries a screen name with a fixed
 * default.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

sealed interface WithdrawalRecordPingKafkaEvent {

    data class PingScreenName(val screenName: String = "mall_dollar_page_fps_withdrawal_record_all") : WithdrawalRecordPingKafkaEvent

}

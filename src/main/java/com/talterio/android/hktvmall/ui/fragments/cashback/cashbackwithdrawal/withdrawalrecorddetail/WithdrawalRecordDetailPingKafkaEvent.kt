/*
 * Models ping events for the withdrawal record detail screen as a sealed set of cases.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

sealed interface WithdrawalRecordDetailPingKafkaEvent {
    data class PingScreenName(
        val screenName: String = "mall_dollar_page_fps_withdrawal_record_detail",
    ) : WithdrawalRecordDetailPingKafkaEvent
}

/*
 * Ping callback for the detail screen. Each call sends one PingScreenName event through the given
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

internal class WithdrawalRecordDetailScreenNamePing(
    private val onPingKafkaEvent: (WithdrawalRecordDetailPingKafkaEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A new PingScreenName is built on each call.
        onPingKafkaEvent(WithdrawalRecordDetailPingKafkaEvent.PingScreenName())
    }
}

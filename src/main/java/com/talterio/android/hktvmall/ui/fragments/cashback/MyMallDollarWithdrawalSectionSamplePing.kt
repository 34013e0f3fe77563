/*
 * Empty ping handler for the withdrawal section sample; events passed to it go nowhere.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * Receives the ping event and ignores it, so nothing is sent from the sample.
 */
internal object MyMallDollarWithdrawalSectionSamplePing : Function1<MyMallDollarPingKafkaEvent, Unit> {
    override fun invoke(it: MyMallDollarPingKafkaEvent) {
    }
}

/*
 * Turns the withdrawal screen's analytics events into ping calls on the mall dollar fragment,
 * using the compose view's context. Screen names become screen views, and failure and submit
 * events become generic events.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalPingKafkaEvent


class CashbackWithdrawalPingEventHandler(
    private val fragment: MyMallDollarFragment, private val view: ComposeView
) : Function1<CashbackWithdrawalPingKafkaEvent, Unit> {

    override fun invoke(pingKafkaEvent: CashbackWithdrawalPingKafkaEvent) {
        // Any event type that none of these branches matches is dropped without a ping.
        if (pingKafkaEvent is CashbackWithdrawalPingKafkaEvent.PingScreenName) {
            fragment.pingScreenView(view.context, pingKafkaEvent.screenName)
        } else if (pingKafkaEvent is CashbackWithdrawalPingKafkaEvent.PingEditFpsAccountFail) {
            // The failure type goes in as the label, and the screen name goes in as the previous
            // screen name.
            fragment.pingGenericEvent(
                context = view.context,
                eventAction = pingKafkaEvent.eventAction,
                eventLabel = pingKafkaEvent.type,
                previousScreenName = pingKafkaEvent.screenName
            )
        } else if (pingKafkaEvent is CashbackWithdrawalPingKafkaEvent.PingWithdrawalSubmitClick) {
            // The label joins the FPS type and the amount with " | ". For example, fpsType X and
            // amount 50 give "X | 50".
            fragment.pingGenericEvent(
                context = view.context,
                eventAction = pingKafkaEvent.eventAction,
                eventLabel = "${pingKafkaEvent.fpsType} | ${pingKafkaEvent.amount}",
                previousScreenName = pingKafkaEvent.screenName
            )
        }
    }
}

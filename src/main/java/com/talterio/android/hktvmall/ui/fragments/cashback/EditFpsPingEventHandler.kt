/*
 * Reports edit-FPS ping events through the fragment's generic event call, using the context of the
 * given Compose view.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps.EditFpsAccountPingKafkaEvent

internal class EditFpsPingEventHandler(
    private val fragment: MyMallDollarFragment,
    private val view: ComposeView,
) : Function1<EditFpsAccountPingKafkaEvent, Unit> {
    override fun invoke(it: EditFpsAccountPingKafkaEvent) {
        // Only the failure ping is reported, and other event kinds are dropped without effect.
        if (it is EditFpsAccountPingKafkaEvent.PingEditFpsAccountFail) {
            // The event's action, type and screen name are passed through unchanged.
            fragment.pingGenericEvent(
                view.context,
                it.eventAction,
                it.type,
                it.screenName,
            )
        }
    }
}

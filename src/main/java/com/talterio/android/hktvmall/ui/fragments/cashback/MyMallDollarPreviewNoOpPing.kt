/*
 * Lets previews supply a ping callback; every event is discarded unsent.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * No-op ping-event handler used for previews.
 */
internal object MyMallDollarPreviewNoOpPing : Function1<MyMallDollarPingKafkaEvent, Unit> {
    override fun invoke(event: MyMallDollarPingKafkaEvent) {}
}

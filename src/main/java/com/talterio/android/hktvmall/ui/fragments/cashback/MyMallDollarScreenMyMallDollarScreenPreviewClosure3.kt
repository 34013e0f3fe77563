package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * No-op ping-event handler used for previews.
 */
internal object MyMallDollarScreenMyMallDollarScreenPreviewClosure3 : Function1<MyMallDollarPingKafkaEvent, Unit> {
    override fun invoke(p1: MyMallDollarPingKafkaEvent) {}
}

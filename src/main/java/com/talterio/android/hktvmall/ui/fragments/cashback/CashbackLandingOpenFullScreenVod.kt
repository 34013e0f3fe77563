/*
 * Forwards a LiveShow to CashbackLandingFragment's openFullScreenVod; receiver is cast per call,
 * so a wrong type fails only when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow


/**
 * 開啟全螢幕短影片
 */
internal class CashbackLandingOpenFullScreenVod(
    private val receiver: Any
) : Function1<LiveShow, Unit> {
    override fun invoke(show: LiveShow) {
        (this.receiver as CashbackLandingFragment).openFullScreenVod(show)
    }
}

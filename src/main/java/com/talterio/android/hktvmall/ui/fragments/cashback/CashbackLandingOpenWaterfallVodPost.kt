package com.talterio.android.hktvmall.ui.fragments.cashback


/**
 * 開啟 Waterfall 帖子
 */
internal class CashbackLandingOpenWaterfallVodPost(
    private val receiver: Any
) : Function3<String?, String?, String?, Unit> {
    /**
     * All three values may be null and are forwarded as they are, in order. The fragment decides
     * how to handle missing ones.
     */
    override fun invoke(p1: String?, p2: String?, p3: String?) {
        (this.receiver as CashbackLandingFragment).openWaterfallVodPost(p1, p2, p3)
    }
}

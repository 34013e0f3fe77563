/*
 * Adapts a three-argument callback to the landing fragment, handing the three strings to its
 * post-opening method unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback


/**
 * 開啟 Waterfall 帖子
 */
internal class CashbackLandingOpenWaterfallVodPost(
    private val receiver: Any
) : Function3<String?, String?, String?, Unit> {
    /**
     * The receiver must be a CashbackLandingFragment, or the cast throws.
     */
    override fun invoke(liveShowId: String?, clickThroughUrl: String?, attachmentType: String?) {
        (this.receiver as CashbackLandingFragment).openWaterfallVodPost(liveShowId, clickThroughUrl, attachmentType)
    }
}

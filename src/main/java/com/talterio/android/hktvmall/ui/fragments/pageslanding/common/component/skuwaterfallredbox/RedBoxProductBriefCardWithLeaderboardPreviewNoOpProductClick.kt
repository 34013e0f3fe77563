package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

/**
 * Empty callback used by the leaderboard badge preview.
 */
internal object RedBoxProductBriefCardWithLeaderboardPreviewNoOpProductClick : () -> Unit {
    /**
     * Does nothing on purpose, so a preview tap has no effect.
     */
    override fun invoke() {
    }
}

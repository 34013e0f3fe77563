/*
 * Wraps the fragment's player pause call as a no-argument callback, reading the zone id each time
 * it runs rather than when it is created.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 暫停視訊播放
 */
internal class CashbackLandingPauseReRunPlayer(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // Pauses only the players that belong to the fragment's current zone id.
        fragment.pauseVideoPlayerList(fragment.zoneUtilZoneId)
    }
}

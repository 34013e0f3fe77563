/*
 * Keeps the fragment's video player list in step with the players that the screen reports.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.google.android.exoplayer2.ExoPlayer

/**
 * 刷新視訊播放列表
 */
internal class CashbackLandingVideoPlayerListUpdate(
    private val fragment: CashbackLandingFragment
) : Function1<ArrayList<ExoPlayer>, Unit> {
    override fun invoke(playerList: ArrayList<ExoPlayer>) {
        // The list is replaced rather than appended to, so it always mirrors the latest player
        // list exactly.
        fragment.videoPlayerList.clear()
        // addAll copies the references in order, so later changes to the caller's list are not
        // seen here.
        fragment.videoPlayerList.addAll(playerList)
    }
}

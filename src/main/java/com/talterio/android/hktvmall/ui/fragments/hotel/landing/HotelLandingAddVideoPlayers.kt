/*
 * Callback that copies the player list reported by the landing screen into the fragment's
 * videoPlayerList.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.google.android.exoplayer2.ExoPlayer

internal class HotelLandingAddVideoPlayers(private val fragment: HotelLandingFragment) :
    (ArrayList<ExoPlayer>) -> Unit {
    override fun invoke(playerList: ArrayList<ExoPlayer>) {
        // Replaces the fragment's list rather than appending, so it holds only the latest players.
        fragment.videoPlayerList.clear()
        // The players are copied by reference, so later additions or removals on the passed list
        // do not reach the fragment's list.
        fragment.videoPlayerList.addAll(
            playerList
        )
    }
}

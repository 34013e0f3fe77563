package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import rc.n1_2

internal class HotelLandingFragmentOnCreateViewClosure1x1x1x14(private val fragment: HotelLandingFragment) :
    (ArrayList<n1_2>) -> Unit {
    override fun invoke(playerList: ArrayList<n1_2>) {
        // Replaces the fragment's list rather than appending, so it holds only the latest players.
        fragment.videoPlayerList.clear()
        fragment.videoPlayerList.addAll(
            playerList
        )
    }
}

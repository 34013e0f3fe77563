/*
 * Click handler for the account entry on the hotel landing screen. It chooses between My Page and
 * More on the captured fragment at each click.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageHelper
import kotlin.jvm.internal.Lambda

internal class HotelLandingAccountClick(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // My Page opens only when both checks hold. Otherwise More is opened, which covers
        // logged-out users.
        if (MyPageHelper.isMyPagePatAccount && HKTVLib.isLoggedIn())
            // Both flags are read at click time, so a login that happens after the screen is built
            // takes effect on the next click.
            fragment.openMyPage()
        else fragment.openMore()
    }

}

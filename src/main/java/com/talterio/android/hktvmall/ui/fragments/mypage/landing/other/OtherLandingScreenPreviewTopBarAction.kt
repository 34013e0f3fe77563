/*
 * Stateless top-bar handler shared as one object; every TopBarAction passed is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction

/**
 * No-op top-bar handler; every action is ignored.
 */
internal object OtherLandingScreenPreviewTopBarAction : (TopBarAction) -> Unit {
    override fun invoke(it: TopBarAction) {}
}

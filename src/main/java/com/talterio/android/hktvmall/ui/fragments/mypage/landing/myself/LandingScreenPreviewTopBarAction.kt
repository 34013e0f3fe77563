package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction

/**
 * A noop implementation for TopBarAction lambdas
 * */
internal object LandingScreenPreviewTopBarAction : (TopBarAction) -> Unit {
    /**
     * Every top bar action is ignored.
     */
    override fun invoke(it: TopBarAction) {}
}

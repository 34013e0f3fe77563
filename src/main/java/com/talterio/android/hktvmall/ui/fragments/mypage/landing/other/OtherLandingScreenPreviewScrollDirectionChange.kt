/*
 * Stateless scroll handler shared as one object; every ScrollDirection passed is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.compose.ScrollDirection

/**
 * No-op scroll handler; every direction is ignored.
 */
internal object OtherLandingScreenPreviewScrollDirectionChange : (ScrollDirection) -> Unit {
    override fun invoke(it: ScrollDirection) {}
}

/*
 * Stateless post-content handler shared as one object, so passing it discards every
 * PostContentAction.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction

/**
 * No-op post-content handler; every action is ignored.
 */
internal object OtherLandingScreenPreviewPostContentAction : (PostContentAction) -> Unit {
    override fun invoke(it: PostContentAction) {}
}

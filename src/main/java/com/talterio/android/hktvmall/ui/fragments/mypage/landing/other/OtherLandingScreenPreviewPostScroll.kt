/*
 * Stateless post-scroll handler shared as one object; every KocPost passed is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.bg.koc.model.KocPost

/**
 * No-op post handler; every post is ignored.
 */
internal object OtherLandingScreenPreviewPostScroll : (KocPost) -> Unit {
    override fun invoke(it: KocPost) {}
}

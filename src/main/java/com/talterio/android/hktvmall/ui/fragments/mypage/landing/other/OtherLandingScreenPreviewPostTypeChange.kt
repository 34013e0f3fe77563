/*
 * Stateless post-type handler shared as one object; every KocPostType passed is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.bg.koc.model.KocPostType

/**
 * No-op post-type handler; every type is ignored.
 */
internal object OtherLandingScreenPreviewPostTypeChange : (KocPostType) -> Unit {
    override fun invoke(it: KocPostType) {}
}

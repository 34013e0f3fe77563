package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.bg.koc.model.KocPostType

// No-op post type handler for the landing screen preview.
internal object LandingScreenPreviewPostTypeChange : (KocPostType) -> Unit {
   /**
    * Post type selections are ignored in the preview.
    */
   override fun invoke(type: KocPostType) {
   }
}

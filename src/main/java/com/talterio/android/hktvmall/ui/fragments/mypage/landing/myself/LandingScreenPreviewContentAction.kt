package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.ContentAction

// No-op content action handler for the landing screen preview.
internal object LandingScreenPreviewContentAction : (ContentAction) -> Unit {
   /**
    * Swallows content actions so tapping in the preview has no effect.
    */
   override fun invoke(contentAction: ContentAction) {
   }
}

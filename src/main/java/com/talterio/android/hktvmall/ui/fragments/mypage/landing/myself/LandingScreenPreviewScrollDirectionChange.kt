package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.compose.ScrollDirection

// No-op scroll direction handler for the landing screen preview.
internal object LandingScreenPreviewScrollDirectionChange : (ScrollDirection) -> Unit {
   /**
    * Scroll direction changes are dropped, so the preview never reacts to scrolling.
    */
   override fun invoke(scrollDirection: ScrollDirection) {
   }
}

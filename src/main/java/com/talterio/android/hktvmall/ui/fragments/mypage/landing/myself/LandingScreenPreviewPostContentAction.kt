package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction

// No-op post content action handler for the landing screen preview.
internal object LandingScreenPreviewPostContentAction : (PostContentAction) -> Unit {
   /**
    * Discards post content actions; nothing is opened from the preview.
    */
   override fun invoke(postContentAction: PostContentAction) {
   }
}

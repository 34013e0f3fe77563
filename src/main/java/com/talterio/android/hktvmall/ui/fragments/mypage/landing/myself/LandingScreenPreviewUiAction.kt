package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction

// No-op UI action handler for the landing screen preview.
internal object LandingScreenPreviewUiAction : (MyPageLandingUiAction) -> Unit {
   /**
    * Ignores every UI action; the preview has no view model to forward it to.
    */
   override fun invoke(myPageLandingUiAction: MyPageLandingUiAction) {
   }
}

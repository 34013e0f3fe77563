package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.ShortcutAction

// No-op shortcut action handler for the landing screen preview.
internal object LandingScreenPreviewShortcutAction : (ShortcutAction) -> Unit {
   /**
    * Does nothing so the preview can render without wiring shortcut navigation.
    */
   override fun invoke(shortcutAction: ShortcutAction) {
   }
}

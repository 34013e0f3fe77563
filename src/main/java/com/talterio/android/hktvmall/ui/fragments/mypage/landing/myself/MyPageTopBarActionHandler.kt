/*
 * Intercepts the QR code action from the MyPage top bar by logging a click and raising the shared
 * overlay flag that the caller reads. Every other top bar action goes to the fragment's
 * onTopBarAction.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.MyTopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction

/**
 * Top bar handler: the QR code action is handled here by showing the overlay, every other action
 * goes to the fragment.
 */
internal class MyPageTopBarActionHandler(
    private val fragment: MyPageLandingFragment,
    private val showQrCodeOverlay: MutableState<Boolean>,
) : (TopBarAction) -> Unit {
    override fun invoke(action: TopBarAction) {
        // Compared with == against the INSTANCE value, so the match relies on equals rather than
        // on a type check.
        if (action == MyTopBarAction.OnQRCodeClicked.INSTANCE) {
            // Analytics is pinged before the overlay is shown, once per click.
            MyPageAnalytics.ClickQRCode.ping(fragment.fragmentActivity)
            showQrCodeOverlay.value = true
        } else {
            fragment.onTopBarAction(action)
        }
    }
}

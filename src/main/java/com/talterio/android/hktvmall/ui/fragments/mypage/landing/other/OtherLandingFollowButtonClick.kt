/*
 * Turns a follow-button press into two calls in a fixed order: first the caller's hook, then an
 * OnInvertFollowStatus action that carries the follow state as received, for example true when
 * currently following.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction

/**
 * Follow-button handler that runs the caller's click hook, then emits an invert-follow action.
 */
internal class OtherLandingFollowButtonClick(
    private val onFollowButtonClick: () -> Unit,
    private val onAction: (OtherPageLandingUiAction) -> Unit,
): (Boolean) -> Unit {

    /**
     * isFollowing is passed through unchanged; the action itself carries the inversion.
     */
    override fun invoke(isFollowing: Boolean) {
        // Runs before the action is sent, so the hook sees the state prior to any inversion.
        onFollowButtonClick()
        onAction(OtherPageLandingUiAction.OnInvertFollowStatus(isFollowing))
    }
}

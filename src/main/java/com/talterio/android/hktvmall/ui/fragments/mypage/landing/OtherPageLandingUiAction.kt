package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction

/** Actions the other-user landing screen sends upward. */
sealed interface OtherPageLandingUiAction {

    /**
     * Carries screen callbacks only; the view models do nothing with it. As a data class, its
     * equality compares the lambdas.
     */
    data class OnCollapsableContentAction(
        val onTopBarAction: (TopBarAction) -> Unit,
        val onProfileAreaAction: (ProfileAreaAction) -> Unit,
        val onShareAction: () -> Unit,
    ) : OtherPageLandingUiAction

    data object Refresh : OtherPageLandingUiAction
    data class UpdatePostType(val type: KocPostType) : OtherPageLandingUiAction
    /** Carries the follow state shown when tapped; the view model sends the opposite. */
    data class OnInvertFollowStatus(val isFollowing: Boolean) : OtherPageLandingUiAction
    /**
     * Block and unblock both apply to the user the view model was built for.
     */
    data object OnBlockUser : OtherPageLandingUiAction
    data object OnUnBlockUser : OtherPageLandingUiAction
}

/*
 * Routes profile area actions for the user's own MyPage. A post summary click is handled locally:
 * it sends an analytics ping, then raises a shared Compose flag that the caller reads to open the
 * my-post bottom sheet. Every other action is delegated to onCollapsableContentAction. This class
 * only ever sets the flag to true, so closing the sheet is up to whoever else holds that state.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction

/**
 * Handles profile area actions: a click on the post summary opens the my-post bottom sheet,
 * every other action is forwarded to the collapsable content action handler.
 * */
internal class MyPageProfileAreaActionHandler(
    private val context: Context,
    private val onCollapsableContentAction: MyPageLandingUiAction.OnCollapsableContentAction,
    private val showMyPostBottomSheet: MutableState<Boolean>
) : (ProfileAreaAction) -> Unit {
    override fun invoke(action: ProfileAreaAction) {
        // Only a post summary click is handled here, and it is logged before the sheet is shown;
        // every other action goes to the collapsable content handler unchanged.
        when (action) {
            is ProfileAreaAction.OnPostSummaryClicked -> {
                MyPageAnalytics.ClickPosts.ping(context)
                // The sheet is opened by changing this shared state, so whatever reads it sees the
                // change.
                showMyPostBottomSheet.value = true
            }
            else -> onCollapsableContentAction.onProfileAreaAction(action)
        }
    }
}

/*
 * Handles the top bar's more button. It first sends a click analytics event carrying the viewed
 * account's uuid and its follow status, then opens the more bottom sheet by setting a shared
 * MutableState flag to true. It never sets the flag back to false, so closing the sheet is left to
 * whoever owns that state.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

internal class PostDetailTopBarMoreClick(
    private val postDetail: KocPostDetail,
    private val context: Context,
    private val showMoreBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only an explicit true counts as following; null and false both report "not_following".
        // The event is sent before the bottom sheet is opened.
        val following = if (postDetail.following == true) "following" else "not_following"
        // A missing account or uuid is sent as an empty string instead of skipping the event.
        val uuid = postDetail.account?.uuid ?: ""
        PostDetailAnalytics.ClickMoreOtherProfile(uuid, following).ping(context)
        // Each tap sends its own event, even when the flag is already true and the sheet is
        // already open.
        showMoreBottomSheet.value = true
    }
}

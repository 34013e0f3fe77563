/*
 * Handles a tap on another user's profile. It turns the detail's following flag into a status
 * string, sends ClickOtherProfile with the tapped id and that status, then asks the fragment to
 * open that user's profile.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import kotlin.jvm.internal.Lambda

internal class PostDetailPageUserProfileClick(
    private val detail: KocPostDetail,
    private val view: ComposeView,
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(hktvId: String) {
        // A null following flag counts as "not_following"; only an explicit true reports
        // "following".
        val followStatus = if (detail.following == true) {
            "following"
        } else {
            "not_following"
        }
        // Analytics is sent before navigation, using the follow state held in this detail
        // snapshot.
        PostDetailAnalytics.ClickOtherProfile(hktvId, followStatus).ping(view.context)
        // Navigation uses the hktvId passed to invoke, not detail.account, so whatever id the
        // caller passes is opened, whether or not it is the post's author.
        fragment.goToOtherUserProfile(hktvId)
    }
}

/*
 * Back handler for the post page: it pings ClickOrderBack with the view's context and then asks
 * the fragment's activity to go back.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

class PostDetailPageBackClick(private val view: ComposeView, private val fragment: PostDetailPageFragment) : () -> Unit {
    override fun invoke() {
        // The view is used only for its context, and the ping is sent before navigation starts.
        PostDetailAnalytics.ClickOrderBack.ping(view.context)

        // With no attached activity, the back tap is still tracked but no navigation happens.
        fragment.fragmentActivity?.onBackPressed()
    }
}

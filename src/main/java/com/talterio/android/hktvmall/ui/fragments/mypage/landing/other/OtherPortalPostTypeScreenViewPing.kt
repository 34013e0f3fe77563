/*
 * Sends a screen-view event for the selected post type of another user's profile posts, using the
 * ComposeView's context. OtherPortalScreenContent uses it as a LaunchedEffect block keyed on that
 * type.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import kotlinx.coroutines.CoroutineScope

class OtherPortalPostTypeScreenViewPing(
    private val selectedPostType: KocPostType,
    private val view: ComposeView
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only video and all tabs send a screen-view event; other post types send nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when(selectedPostType) {
            KocPostType.VIDEO -> OtherProfileAnalytics.ViewScreenPostWaterfallVideo.ping(view.context)
            KocPostType.ALL -> OtherProfileAnalytics.ViewScreenPostWaterfallAll.ping(view.context)
            else -> {}
        }
    }
}

package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import androidx.compose.runtime.State
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the page's first load by reading the current network type and sending a single Init action
 * with this page's settings.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x1(
    private val model: PagesLandingV2ViewModel,
    private val config: PageLandingV2Config,
    private val pageCode: String,
    private val displayHeroLive: Boolean,
    private val activityState: State<Activity?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // If this returns null, the !! below throws and Init is never sent.
        val networkType = Connectivity.getNetworkType(activityState.value)
        model.onAction(
            PagesLandingV2Action.Init(
                config,
                pageCode,
                networkType!!,
                displayHeroLive
            )
        )
    }
}

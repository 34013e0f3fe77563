package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas declared in RecentlyViewedBadge.kt.
 */
@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$RecentlyViewedBadgeKt` {
    /**
     * Created once as a process-wide singleton. Because the instance is stable, callers that pass
     * it as content can skip recomposition.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        RecentlyViewedBadge()
    }
}

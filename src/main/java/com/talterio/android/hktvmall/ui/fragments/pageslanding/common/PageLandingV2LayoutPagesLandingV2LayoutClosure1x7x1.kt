package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x7x1<T>(
    private val onScrollDirectionChanged: (T) -> Unit,
    private val lastScrollDirectionDelegate: MutableState<T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This passes the stored direction as it is, with no check that it differs from the last
        // call.
        onScrollDirectionChanged.invoke(lastScrollDirectionDelegate.value)
    }
}

package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding

/**
 * Spacer below the status bar that reserves the top app bar's height.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x2(
    private val topAppBarHeight: Dp,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Total spacer height is the status bar inset plus topAppBarHeight, which keeps the first real
     * item below the overlaid app bar.
     */
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // statusBarsPadding is applied before height, so the status bar inset is added on top of
        // topAppBarHeight rather than carved out of it.
        val modifier = Modifier.fillMaxWidth().statusBarsPadding()
        Spacer(
            modifier = modifier.height(topAppBarHeight),
        )
    }
}

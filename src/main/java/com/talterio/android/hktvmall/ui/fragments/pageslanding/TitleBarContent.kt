package com.talterio.android.hktvmall.ui.fragments.pageslanding

import androidx.compose.runtime.Composable

/**
 * Title bar slot content; receives the three title bar flags and forwards them, in order, to the
 * fragment's TitleBar.
 */
internal class TitleBarContent(
    private val fragment: SimpleCompPageFragment
) : @Composable (Boolean, Boolean, Boolean) -> Unit {

    @Composable
    override fun invoke(
        atTop: Boolean,
        atTopAndFirstIsHeroSlide: Boolean,
        isCollapsed: Boolean,
    ) {
        fragment.TitleBar(
            atTop = atTop,
            atTopAndFirstIsHeroSlide = atTopAndFirstIsHeroSlide,
            isCollapsed = isCollapsed,
        )
    }
}

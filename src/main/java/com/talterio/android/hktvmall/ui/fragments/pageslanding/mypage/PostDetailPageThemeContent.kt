package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.ComposeView

/** Content lambda for [PostDetailPageFragment]. */
internal class PostDetailPageThemeContent(
    private val fragment: PostDetailPageFragment,
    private val view: ComposeView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Provides no composition locals and only wraps the page content.
        CompositionLocalProvider(*arrayOf<ProvidedValue<*>>(), content = PostDetailPageContent(fragment, view))
    }
}

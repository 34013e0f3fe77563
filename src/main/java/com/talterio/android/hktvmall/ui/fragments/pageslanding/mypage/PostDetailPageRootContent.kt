/*
 * Root composable for the post detail page's ComposeView: it wraps the page in a MaterialTheme
 * whose content is a PostDetailPageThemeContent built from the same fragment and view.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/** Content lambda for [PostDetailPageFragment]. */
internal class PostDetailPageRootContent(
    private val fragment: PostDetailPageFragment,
    private val view: ComposeView,
) : @Composable () -> Unit {
    /**
     * The PostDetailPageThemeContent is constructed inside invoke and is not remembered, so each
     * run of this lambda builds a new instance.
     */
    @Composable
    override fun invoke() {
        // Applies the default Material theme: colours, typography and shapes stay at their
        // defaults.
        MaterialTheme(content = PostDetailPageThemeContent(fragment, view))
    }
}

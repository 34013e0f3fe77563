/*
 * Tap handler for the post's source row; it forwards the clicked URL straight to the fragment and
 * sends no analytics.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal class PostDetailPageSourceClick(private val fragment: PostDetailPageFragment) : Lambda<Unit>(1),
    (String) -> Unit {
    /**
     * Opens the given source URL in a web view; the URL is passed through unchanged.
     */
    override fun invoke(sourceUrl: String) {
        fragment.openSourceInWebView(sourceUrl)
    }
}

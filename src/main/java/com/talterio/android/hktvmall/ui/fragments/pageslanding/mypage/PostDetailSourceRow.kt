/*
 * Renders one post source as a lazy list item by handing three fields of the source and the click
 * callback straight to PostDetailSourceSection.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.koc.model.KocPostSource

/**
 * Shows the post's source section, passing the source name, profile redirect URL and icon from one
 * KocPostSource.
 */
internal class PostDetailSourceRow(
    private val source: KocPostSource,
    private val onSourceClick: (String) -> Unit
) {
    /**
     * Being an extension operator on LazyItemScope, it can only be called from inside a lazy list
     * item's content.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        PostDetailSourceSection(
            source = source.source,
            sourceUrl = source.sourceProfileRedirectUrl,
            sourceIconUrl = source.sourceIconUrl,
            onSourceClick = onSourceClick
        )
    }
}

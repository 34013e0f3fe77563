/*
 * Adapts ContentSection to a lazy list item body, with the pre-announcement and action callback
 * fixed when built; the LazyItemScope it receives is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsUiAction

/**
 * Lazy-list item body that shows the pre-announcement content and forwards UI actions through
 * onUiAction.
 */
internal class LiveDetailsContentSectionItem(
    private val preAnnouncement: PreAnnouncement?,
    private val onUiAction: (LiveDetailsUiAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * A null preAnnouncement is passed through as it is.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        // ContentSection keeps its default modifier.
        ContentSection(preAnnouncement, onUiAction)
    }
}

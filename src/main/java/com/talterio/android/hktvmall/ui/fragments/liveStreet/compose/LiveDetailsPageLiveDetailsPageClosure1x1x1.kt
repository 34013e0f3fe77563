package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement

/**
 * Lazy-list item body that shows the pre-announcement content and forwards UI actions through
 * onUiAction.
 */
internal class LiveDetailsPageLiveDetailsPageClosure1x1x1(
    private val preAnnouncement: PreAnnouncement,
    private val onUiAction: (LiveDetailsUiAction) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed and recomposition may be skipped
        if ((changed and 81) == 16 && composer.skipping) {
            // Skipping must close the open group, or the composer's group stack goes out of step.
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1249937831, changed, -1, "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.LiveDetailsPage.<anonymous>.<anonymous>.<anonymous> (LiveDetailsPage.kt:89)")
        }
        // The trailing 8 and 4 are the changed and default masks; 4 lets ContentSection use its
        // default for the null argument.
        ContentSection(preAnnouncement, onUiAction, null, composer, 8, 4)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

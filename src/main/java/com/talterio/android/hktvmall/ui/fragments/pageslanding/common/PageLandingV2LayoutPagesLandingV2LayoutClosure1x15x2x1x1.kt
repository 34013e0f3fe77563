package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The section must be an ExtraListTopSpacingForOutScopeHeaderBarMigration, or the cast throws
 * ClassCastException.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x1(private val section: PagesLandingV2Section) {
    /**
     * Draws a full-width empty box whose height comes from the section, acting purely as top
     * spacing.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) =
            Box(Modifier.fillMaxWidth().height((section as PagesLandingV2Section.ExtraListTopSpacingForOutScopeHeaderBarMigration).height))
}

/*
 * Renders the home page's promotion image shortcuts by handing the image components and click
 * callback to PromotionShortcutsSection, adding a small top gap to the caller's modifier.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvmall.ui.fragments.home.components.PromotionShortcutsSection

class PromotionShortcutsRenderer(
    private val emptyRenderer: HomeSectionEmptyRenderer = HomeSectionEmptyRenderer(),
) {
    @Composable
    fun Render(
        items: List<ImageComponent>,
        onShortcutClick: (ImageComponent) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // An empty list composes nothing, so the 4 dp top gap disappears too.
        if (items.isEmpty()) return

        PromotionShortcutsSection(
            items,
            onShortcutClick,
            modifier.padding(top = 4.dp),
        )
    }
}

/*
 * Draws the home page's more-channel shortcut section under a localized title, passing the items
 * and click callback straight to OtherShortcutsSection at full width.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.home.components.OtherShortcutsSection

class OtherShortcutsRenderer(
    private val emptyRenderer: HomeSectionEmptyRenderer = HomeSectionEmptyRenderer(),
) {
    @Composable
    fun Render(
        items: List<OtherShortcutItem>,
        onShortcutClick: (OtherShortcutItem) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // An empty list composes nothing, so the title never appears without shortcuts and no
        // placeholder is drawn.
        if (items.isEmpty()) return

        OtherShortcutsSection(
            stringResource(R.string.home_overlay_more_channel),
            items,
            onShortcutClick,
            modifier.fillMaxWidth(),
        )
    }
}

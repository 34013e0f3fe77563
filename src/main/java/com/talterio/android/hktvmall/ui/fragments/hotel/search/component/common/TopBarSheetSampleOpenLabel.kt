/*
 * RowScope content that applies nothing from its scope and emits the label with default Text
 * styling, so the surrounding row decides its size and placement.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row content with a single fixed "Open" label and no click handling of its own.
 */
internal object TopBarSheetSampleOpenLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text("Open")
    }
}

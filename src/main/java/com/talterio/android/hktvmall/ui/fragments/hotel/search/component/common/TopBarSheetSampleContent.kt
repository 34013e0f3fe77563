/*
 * Fills the column it is given with sample sheet content: a line of text, a spacer, then a run of
 * list items numbered from zero. It reads no state, so one shared object serves every call and the
 * output is the same each time.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample sheet body: a text line, a 12dp gap, then eight list items.
 */
internal object TopBarSheetSampleContent : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Text("\u5167\u5bb9\u2026")
        Spacer(Modifier.height(12.dp))
        // The index runs 0 to 7, so the labels go from "Item #0" to "Item #7".
        repeat(8) {
            ListItem(headlineContent = { Text("Item #$it") })
        }
    }
}

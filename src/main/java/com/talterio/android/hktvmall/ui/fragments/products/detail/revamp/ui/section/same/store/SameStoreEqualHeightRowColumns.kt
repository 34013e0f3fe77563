package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

// Emits one Box per column, each holding that column's content.
internal fun SameStoreEqualHeightRowColumns(
    columns: Int,
    content: @Composable (column: Int) -> Unit
): @Composable () -> Unit = {
    repeat(columns) { col -> Box { content(col) } }
}

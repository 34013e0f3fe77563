/*
 * Fills a lazy list for the sheet demo: index rows first, then a spacer, a full-width Done button
 * and another spacer. The rows show their position numbers rather than the strings in items. The
 * button writes false to the visible state it was given.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Builds the sheet's list: one row per entry of items, then three fixed rows at the end.
 */
internal class SheetDemoListContent(private val items: List<String>, private val visibleDelegate: MutableState<Boolean>) : Function1<LazyListScope, Unit> {
  override fun invoke(it: LazyListScope) {
    // Only the count is passed, so an empty list emits no rows and the fixed rows still show.
    it.items(items.size, itemContent = ComposableSingletonsAppModalBottomSheetKt.sheetDemoListIndexRow)
    it.item(content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoListDoneTopSpacer)
    // The close button is a full-width item that sets visible to false when clicked.
    it.item {
      // remember is allowed here because item content is composable; each composition of this item
      // keeps its own click lambda instead of allocating a new one on recomposition.
      Button(onClick = remember { { visibleDelegate.value = false } }, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoListDoneLabel)
    }
    it.item(content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoListDoneBottomSpacer)
  }
}

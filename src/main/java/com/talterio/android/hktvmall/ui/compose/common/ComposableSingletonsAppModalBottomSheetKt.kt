/*
 * Keeps one shared instance of each composable lambda that the bottom-sheet demo passes around, so
 * every use hands Compose the same object instead of a new lambda. Most are RowScope content
 * slots. Three take LazyItemScope for list items, and one of those also takes the item index. Only
 * two are written out here, a Text and a Close Icon. The rest point at values of the same name,
 * and sheetDemoScreen points at the imported SheetDemoScreen.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.SheetDemoScreen

object ComposableSingletonsAppModalBottomSheetKt {
  internal val sheetDemoOpenDefaultHeaderLabel: @Composable RowScope.() -> Unit = SheetDemoOpenDefaultHeaderLabel
  /**
   * Unlike most of its neighbours, this is written inline as a single Text in the row.
   */
  internal val sheetDemoOpenCustomHeaderLabel: @Composable RowScope.() -> Unit = {
    Text("Open with custom header slot")
  }
  internal val sheetDemoOpenSwapContentLabel: @Composable RowScope.() -> Unit = SheetDemoOpenSwapContentLabel
  internal val sheetDemoCustomHeaderCloseLabel: @Composable RowScope.() -> Unit = SheetDemoCustomHeaderCloseLabel
  internal val sheetDemoSimpleContentDismissLabel: @Composable RowScope.() -> Unit = SheetDemoSimpleContentDismissLabel
  /**
   * Unlike its neighbours this lambda takes the item index, for a LazyColumn's items.
   */
  internal val sheetDemoListIndexRow: @Composable LazyItemScope.(Int) -> Unit = SheetDemoListIndexRow
  /**
   * Takes no index, so it fits a single item call rather than items.
   */
  internal val sheetDemoListDoneTopSpacer: @Composable LazyItemScope.() -> Unit = SheetDemoListDoneTopSpacer
  internal val sheetDemoListDoneLabel: @Composable RowScope.() -> Unit = SheetDemoListDoneLabel
  internal val sheetDemoListDoneBottomSpacer: @Composable LazyItemScope.() -> Unit = SheetDemoListDoneBottomSpacer
  internal val sheetDemoVariantALabel: @Composable RowScope.() -> Unit = SheetDemoVariantALabel
  internal val sheetDemoVariantBLabel: @Composable RowScope.() -> Unit = SheetDemoVariantBLabel
  internal val sheetDemoResetVariantLabel: @Composable RowScope.() -> Unit = SheetDemoResetVariantLabel
  internal val sheetDemoVariantCloseLabel: @Composable RowScope.() -> Unit = SheetDemoVariantCloseLabel
  /**
   * The demo screen (its states, buttons and sheet) and the preview's theme content around it.
   */
  internal val sheetDemoScreen: @Composable () -> Unit = SheetDemoScreen
  internal val sheetDemoPreviewSurface: @Composable () -> Unit = SheetDemoPreviewSurface
  /**
   * The "Close" string is the icon's content description, which accessibility services read.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close")
  }
}

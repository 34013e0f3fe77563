package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.SheetDemoScreen

/**
 * Each entry holds one shared composable lambda so call sites reuse a single instance instead of
 * allocating a new one on every recomposition.
 */
object ComposableSingletonsAppModalBottomSheetKt {
  internal val lambda_1: @Composable RowScope.() -> Unit = SheetDemoOpenDefaultHeaderLabel
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("Open with custom header slot")
  }
  internal val lambda_3: @Composable RowScope.() -> Unit = SheetDemoOpenSwapContentLabel
  internal val lambda_4: @Composable RowScope.() -> Unit = SheetDemoCustomHeaderCloseLabel
  internal val lambda_5: @Composable RowScope.() -> Unit = SheetDemoSimpleContentDismissLabel
  /**
   * Unlike its neighbours this lambda takes the item index, for a LazyColumn's items.
   */
  internal val lambda_6: @Composable LazyItemScope.(Int) -> Unit = SheetDemoListIndexRow
  internal val lambda_7: @Composable LazyItemScope.() -> Unit = SheetDemoListDoneTopSpacer
  internal val lambda_8: @Composable RowScope.() -> Unit = SheetDemoListDoneLabel
  internal val lambda_9: @Composable LazyItemScope.() -> Unit = SheetDemoListDoneBottomSpacer
  internal val lambda_10: @Composable RowScope.() -> Unit = SheetDemoVariantALabel
  internal val lambda_11: @Composable RowScope.() -> Unit = SheetDemoVariantBLabel
  internal val lambda_12: @Composable RowScope.() -> Unit = SheetDemoResetVariantLabel
  internal val lambda_13: @Composable RowScope.() -> Unit = SheetDemoVariantCloseLabel
  /**
   * The demo screen (its states, buttons and sheet) and the preview's theme content around it.
   */
  internal val lambda_14: @Composable () -> Unit = SheetDemoScreen
  internal val lambda_15: @Composable () -> Unit = SheetDemoPreviewSurface
  /**
   * Shared close icon; the "Close" string is its content description for accessibility services.
   */
  internal val lambda_16: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close")
  }
}

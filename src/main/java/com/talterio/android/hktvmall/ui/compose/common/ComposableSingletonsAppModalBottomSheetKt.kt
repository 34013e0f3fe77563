package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.ComposableSingletonsMockSectionKtClosure6

/**
 * Each entry holds one shared composable lambda so call sites reuse a single instance instead of
 * allocating a new one on every recomposition.
 */
object ComposableSingletonsAppModalBottomSheetKt {
  internal val lambda_1: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("Open with custom header slot")
  }
  internal val lambda_3: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure10
  internal val lambda_4: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure11
  internal val lambda_5: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure12
  /**
   * Unlike its neighbours this lambda takes the item index, for a LazyColumn's items.
   */
  internal val lambda_6: @Composable LazyItemScope.(Int) -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure13
  internal val lambda_7: @Composable LazyItemScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure14
  internal val lambda_8: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure15
  internal val lambda_9: @Composable LazyItemScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure16
  internal val lambda_10: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure2
  internal val lambda_11: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure3
  internal val lambda_12: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure4
  internal val lambda_13: @Composable RowScope.() -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure5
  /**
   * The demo screen (its states, buttons and sheet) and the preview's theme content around it.
   */
  internal val lambda_14: @Composable () -> Unit = ComposableSingletonsMockSectionKtClosure6
  internal val lambda_15: @Composable () -> Unit = ComposableSingletonsAppModalBottomSheetKtClosure7
  /**
   * Shared close icon; the "Close" string is its content description for accessibility services.
   */
  internal val lambda_16: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close")
  }
}

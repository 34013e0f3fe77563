package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each entry holds one shared composable lambda so call sites reuse a single instance instead of
 * allocating a new one on every recomposition.
 */
object ComposableSingletonsAppModalBottomSheetKt {
  /**
   * The integer key identifies the lambda group to the Compose runtime and must stay unique within
   * this object; false marks the lambda as not tracked for recomposition.
   */
  internal val lambda_1: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-2072292968, false, ComposableSingletonsAppModalBottomSheetKtClosure)
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("Open with custom header slot")
  }
  internal val lambda_3: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1761903840, false, ComposableSingletonsAppModalBottomSheetKtClosure10)
  internal val lambda_4: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(325368322, false, ComposableSingletonsAppModalBottomSheetKtClosure11)
  internal val lambda_5: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(2026907255, false, ComposableSingletonsAppModalBottomSheetKtClosure12)
  /**
   * Unlike its neighbours this lambda takes two arguments before the Composer and the
   * changed-flags Int, so it must be passed only where a two-parameter composable content slot is
   * expected.
   */
  internal val lambda_6: Function4<Any?, Any?, Composer, Int, Any?> = composableLambdaInstance(1865516565, false, ComposableSingletonsAppModalBottomSheetKtClosure13)
  internal val lambda_7: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1337346868, false, ComposableSingletonsAppModalBottomSheetKtClosure14)
  internal val lambda_8: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(322384627, false, ComposableSingletonsAppModalBottomSheetKtClosure15)
  internal val lambda_9: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1510828036, false, ComposableSingletonsAppModalBottomSheetKtClosure16)
  internal val lambda_10: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(481883172, false, ComposableSingletonsAppModalBottomSheetKtClosure2)
  internal val lambda_11: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-764755301, false, ComposableSingletonsAppModalBottomSheetKtClosure3)
  internal val lambda_12: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(298433308, false, ComposableSingletonsAppModalBottomSheetKtClosure4)
  internal val lambda_13: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1432950082, false, ComposableSingletonsAppModalBottomSheetKtClosure5)
  /**
   * These take only the Composer and the changed-flags Int, matching parameterless composable
   * content slots.
   */
  internal val lambda_14: Function2<Composer, Int, Any?> = composableLambdaInstance(-528161020, false, ComposableSingletonsAppModalBottomSheetKtClosure6)
  internal val lambda_15: Function2<Composer, Int, Any?> = composableLambdaInstance(600923200, false, ComposableSingletonsAppModalBottomSheetKtClosure7)
  /**
   * Shared close icon; the "Close" string is its content description for accessibility services.
   */
  internal val lambda_16: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close")
  }
}

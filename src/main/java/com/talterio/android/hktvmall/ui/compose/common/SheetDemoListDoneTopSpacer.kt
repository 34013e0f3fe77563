/*
 * Spacer item content the same size as the bottom spacer. The list places it just before the Done
 * button, so the button gets equal 8 dp gaps above and below.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Lambda-7 */
internal object SheetDemoListDoneTopSpacer : @Composable (LazyItemScope) -> Unit {
  /**
   * Emits a fixed 8 dp spacer item.
   */
  @Composable
  override fun invoke(item: LazyItemScope) {
    Spacer(Modifier.size(8.dp))
  }
}

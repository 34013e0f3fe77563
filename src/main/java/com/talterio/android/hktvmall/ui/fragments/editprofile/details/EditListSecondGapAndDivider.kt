/*
 * Supplies a second lazy list separator item, held as its own object so the list can refer to each
 * separator by name.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The object holds the lambda once, so every use shares a single instance.
 */
internal object EditListSecondGapAndDivider {
  /**
   * Same as the 16dp gap and divider in the other item, but kept as its own shared instance.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    EditListItemSpacer(Modifier.height(16.dp))
    HorizontalGrayLine()
  }
}

/*
 * Provides one reusable lazy item that separates groups of rows with vertical space and a divider.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As an object, it creates the lambda once and shares it with every list that uses it.
 */
internal object EditListGapAndDivider {
  /**
   * Draws a 16dp gap and then a gray divider, in that order, inside a lazy list item.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    EditListItemSpacer(Modifier.height(16.dp))
    HorizontalGrayLine()
  }
}

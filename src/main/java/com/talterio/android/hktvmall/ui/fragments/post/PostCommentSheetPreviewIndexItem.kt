/*
 * Provides lazy list item content that shows the item's index as plain text; the item scope is
 * accepted but not used.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object PostCommentSheetPreviewIndexItem : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope, index: Int) {
    Text(index.toString())
  }
}

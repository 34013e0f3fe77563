/*
 * Hosts the green lab store module Compose UI inside a RecyclerView item and forwards user actions
 * to the optional onAction callback.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.binding.GreenLabStoreItemBinding

data class GreenLabStoreViewHolder(
  val viewBinding: GreenLabStoreItemBinding,
  val onAction: ((GreenLabStoreItemAction) -> Unit)?,
) : RecyclerView.ViewHolder(viewBinding.root) {
  init {
    // The composition is kept until the view tree lifecycle is destroyed, not disposed when the
    // item is detached during recycling.
    viewBinding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
  }

  fun bind(greenLabData: GreenLabItemViewType) {
    viewBinding.composeView.setContent {
      // Keying by hashCode makes a rebind with different data start with fresh state instead of
      // reusing the previous item's.
      key(greenLabData.hashCode()) {
        GreenLabStoreModule(greenLabData, onAction)
      }
    }
  }
  @Composable
  private fun GreenLabStoreModule(
    type: GreenLabItemViewType,
    onAction: ((GreenLabStoreItemAction) -> Unit)?
  ) {
    // Any other GreenLabItemViewType renders nothing, and the module is always 398dp tall.
    if (type is GreenLabItemViewType.StoreModule) {
      GreenLabStoreCompose(
        type,
        Modifier
          .height(398.dp),
        onAction,
      )
    }
  }
}

/*
 * Renders the browsing history button as one lazy-list item and turns its click into a
 * NavigateToBrowsingHistory screen action.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Browsing history button as list item */
internal class MyMallDollarBrowsingHistoryItem(
  private val onScreenAction: (MyMallDollarScreenAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    // The background comes before the padding, so the white fill also covers the 16 dp sides and
    // the 12 dp top gap.
    BrowsingHistoryButton(
      { onScreenAction(MyMallDollarScreenAction.NavigateToBrowsingHistory) },
      Modifier.background(Color.White)
        .padding(horizontal = 16.dp)
        .padding(top = 12.dp),
    )
  }
}

package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OrderHistoryListPlaceholder

/**
 * Each val holds one item lambda created once, so every recomposition reuses the same instance.
 * None of them reads outside state; each takes only string and color resources.
 */
@Suppress("unused")
object ComposableSingletons {
  // Header of the in-progress order tab
  internal val inProgressHeader: @Composable LazyItemScope.() -> Unit = {
      Text(
        text = stringResource(R.string.order_history_tab_header_in_progress),
        color = colorResource(id = R.color.order_history_tab_header_text),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 27.sp,
      )
  }

  /**
   * Full-width in-progress placeholder with 24dp vertical padding, the same styling the header tab
   * items sit alongside.
   */
  internal val inProgressEmptyPlaceholder: @Composable LazyItemScope.() -> Unit = {
      OrderHistoryListPlaceholder(
        message = stringResource(R.string.order_history_tab_placeholder_in_progress),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp)
      )
  }

  /**
   * Same text and layout as inProgressEmptyPlaceholder but a separate instance, so changing one leaves the others
   * untouched.
   */
  internal val inProgressErrorPlaceholder: @Composable LazyItemScope.() -> Unit = {
      OrderHistoryListPlaceholder(
        message = stringResource(R.string.order_history_tab_placeholder_in_progress),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp)
      )
  }

  /**
   * Identical to inProgressEmptyPlaceholder and inProgressErrorPlaceholder; edits to the in-progress placeholder must be repeated in
   * all three to stay consistent.
   */
  internal val inProgressLoadingPlaceholder: @Composable LazyItemScope.() -> Unit = {
      OrderHistoryListPlaceholder(
        message = stringResource(R.string.order_history_tab_placeholder_in_progress),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp)
      )
  }

  // Header of the completed order tab
  internal val completedHeader: @Composable LazyItemScope.() -> Unit = {
      Text(
        text = stringResource(R.string.order_history_tab_header_completed),
        color = colorResource(id = R.color.order_history_tab_header_text),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 27.sp,
      )
  }

  /**
   * Completed-tab counterpart of inProgressEmptyPlaceholder: only the string resource differs, and the padding and
   * width match.
   */
  internal val completedEmptyPlaceholder: @Composable LazyItemScope.() -> Unit = {
      OrderHistoryListPlaceholder(
        message = stringResource(R.string.order_history_tab_placeholder_completed),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp)
      )
  }

  /**
   * Same as completedEmptyPlaceholder, kept as a separate instance.
   */
  internal val completedErrorPlaceholder: @Composable LazyItemScope.() -> Unit = {
      OrderHistoryListPlaceholder(
        message = stringResource(R.string.order_history_tab_placeholder_completed),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp)
      )
  }

  /**
   * Identical to completedEmptyPlaceholder and completedErrorPlaceholder; keep all three in step when editing.
   */
  internal val completedLoadingPlaceholder: @Composable LazyItemScope.() -> Unit = {
      OrderHistoryListPlaceholder(
        message = stringResource(R.string.order_history_tab_placeholder_completed),
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 24.dp)
      )
  }
}

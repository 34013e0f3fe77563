/*
 * Draws the sticky header of the mall dollar record list: a green strip behind a white panel with
 * rounded top corners that holds the record title, with an optional filter row below. A tracker
 * built from the density is handed the shared isStuckAtTop state and runs on each global layout of
 * the header. The header reads that same state to choose its title layout: a centred title with a
 * close button, or a start-aligned title alone. A close tap goes out as a NavigateBack screen
 * action, and a filter change goes out as an UpdateAllFilters action.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/** Sticky header content */
internal class MyMallDollarRecordStickyHeader(
  private val density: Density,
  private val isStuckAtTop: MutableState<Boolean>,
  private val uiState: MyMallDollarUiState,
  private val lazyPagingItems: LazyPagingItems<*>?,
  private val onAction: (MyMallDollarAction) -> Unit,
  private val onScreenAction: (MyMallDollarScreenAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
  /**
   * The remembered tracker is rebuilt only when the density changes. The isStuckAtTop, uiState and
   * callbacks it holds are the ones from the first composition at that density.
   */
  @Composable
  override fun invoke(stickyHeaderScope: LazyItemScope) {
    // Remembered per density only
    val layoutCallback =
      remember(density) { MyMallDollarStickyHeaderPositionTracker(density, isStuckAtTop) }
    // onGloballyPositioned passes the outer column's coordinates to the tracker after each layout.
    // The empty clickableNoRipple claims taps on the whole header area but does nothing with them.
    Column(
      modifier =
        Modifier.fillMaxWidth().background(Color(0xFF01B660)).onGloballyPositioned(layoutCallback)
          .clickableNoRipple {},
    ) {
      // The white panel fills the width and rounds only its top 10 dp corners, so the green outer
      // background shows only in those two corners.
      Column(
        modifier =
          Modifier.fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
      ) {
        // Header alignment switching with animation
        AnimatedContent(
          targetState = isStuckAtTop.value,
          transitionSpec = { fadeIn() togetherWith fadeOut() },
          label = "Header Alignment Switch",
        ) { isStuck ->
          if (isStuck) {
            // Stuck at top: title with close button
            Box(modifier = Modifier.fillMaxWidth()) {
              // The title is centred while stuck, so the end slot stays free for the close icon.
              // The text and style match the unstuck branch, so only the position and the icon
              // change.
              Text(
                text = stringResource(R.string.my_mall_dollar_record_header),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle.poppins(Color(0xFF1C1C25), 18.sp, FontWeight(600)),
              )

              // Close button
              Image(
                painter = painterResource(R.drawable.ic_post_detail_close),
                contentDescription = null,
                modifier =
                  Modifier.align(Alignment.CenterEnd)
                    .size(24.dp)
                    .clickableNoRipple { onScreenAction(MyMallDollarScreenAction.NavigateBack) },
                colorFilter = ColorFilter.tint(Color(0xFF000000)),
              )
            }
          } else {
            // Not stuck: title only
            Box(modifier = Modifier.fillMaxWidth()) {
              // The text and style are the same as in the stuck branch. A switch fades between the
              // two branches and moves only the title's position.
              Text(
                text = stringResource(R.string.my_mall_dollar_record_header),
                modifier = Modifier.align(Alignment.CenterStart),
                style = TextStyle.poppins(Color(0xFF1C1C25), 18.sp, FontWeight(600)),
              )
            }
          }
        }
      }

      // Filter row is shown when filters are set or the list has items
      if (uiState.filters.isNotEmpty || (lazyPagingItems?.itemCount ?: 0) > 0) {
        // A null paging list counts as 0 items. With no filters and 0 items the row is hidden;
        // with 5 loaded items or any filter set, it shows. Each change replaces the whole filter
        // set in one action.
        FilterSection(
          uiState.filters,
          uiState.availableStores,
          { newFilters: MallDollarFilters -> onAction(MyMallDollarAction.UpdateAllFilters(newFilters)) },
          Modifier.fillMaxWidth().background(Color.White),
        )
      }
    }
  }
}

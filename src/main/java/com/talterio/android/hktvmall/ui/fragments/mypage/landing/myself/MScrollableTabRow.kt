/*
 * Lays out a horizontally scrolling row of tabs with SubcomposeLayout. Tabs are measured first and
 * their widths summed with padding on both ends. Each tab is then placed left to right while its
 * offset and width are recorded. The recorded positions feed the indicator slot and are then
 * passed, with the selected index, to a remembered ScrollableTabData built from the row's scroll
 * state and coroutine scope.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastMap
import x.k0_2

internal val ScrollableTabRowScrollSpec: AnimationSpec<Float> =
    tween(durationMillis = 250, easing = k0_2.d())

/**
 * Horizontally scrollable tab row. Tabs are laid out at their measured width,
 * with [edgePadding] added on both ends of the row.
 */
@Composable
fun MScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Companion.j(),
    contentColor: Color = Color.Companion.j(),
    edgePadding: Dp = 0.dp,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = @Composable { tabPositions ->
        with(MTabRowDefaults) {
            // The default indicator looks up tabPositions at selectedTabIndex, so the index must
            // be below the number of tabs or the lookup throws.
            Indicator(Modifier.tabIndicatorOffset2(tabPositions[selectedTabIndex]))
        }
    },
    divider: @Composable () -> Unit = @Composable { MTabRowDefaults.Divider() },
    tabs: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        color = backgroundColor,
        contentColor = contentColor,
    ) {
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        // Keyed on both the scroll state and the scope, so a new holder is created only when
        // either of them is replaced.
        val scrollableTabData = remember(scrollState, coroutineScope) {
            ScrollableTabData(
                scrollState, coroutineScope
            )
        }
        // horizontalScroll lets the content measure wider than the available width, so a row
        // longer than its container is clipped and scrolled instead of squeezed.
        SubcomposeLayout(
            Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.Companion.h())
                .horizontalScroll(scrollState)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val edgePaddingPx = edgePadding.roundToPx()
            // Tabs may be narrower than the incoming minimum width
            val tabConstraints = constraints.copy(minWidth = 0)
            val tabPlaceables = subcompose(TabSlots.Tabs, tabs)
                .fastMap { it.measure(tabConstraints) }
            // Worked example: edgePadding 16dp at density 2 gives 32px, and tabs 100px and 80px
            // wide make the width 64 + 180 = 244, with lefts at 32 and 132.
            var layoutWidth = edgePaddingPx * 2
            var layoutHeight = 0
            tabPlaceables.fastForEach { tabPlaceable ->
                layoutWidth += tabPlaceable.width
                // The row is as tall as its tallest tab, so with no tabs it is 2 * edgePadding
                // wide and 0 high.
                layoutHeight = maxOf(layoutHeight, tabPlaceable.height)
            }
            layout(layoutWidth, layoutHeight) {
                val tabPositions = mutableListOf<TabPosition>()
                var left = edgePaddingPx
                tabPlaceables.fastForEach { placeable ->
                    placeable.placeRelative(left, 0)
                    tabPositions.add(
                        TabPosition(
                            left = left.toDp(),
                            width = placeable.width.toDp()
                        )
                    )
                    left += placeable.width
                }
                // The divider is stretched to the full row width, including the padding, and
                // aligned to the bottom edge.
                subcompose(TabSlots.Divider, divider).fastForEach { measurable ->
                    val placeable = measurable.measure(
                        constraints.copy(minWidth = layoutWidth, maxWidth = layoutWidth, minHeight = 0)
                    )
                    placeable.placeRelative(0, layoutHeight - placeable.height)
                }
                // The indicator is composed inside the placement block because it needs
                // tabPositions, which exist only after the tabs are placed. It gets the whole
                // row's size at the origin and positions itself from those offsets.
                subcompose(TabSlots.Indicator) {
                    indicator(tabPositions)
                }.fastForEach { measurable ->
                    measurable.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
                }
                // Runs on every placement pass, once tabPositions is complete.
                scrollableTabData.onLaidOut(this@SubcomposeLayout, edgePaddingPx, tabPositions, selectedTabIndex)
            }
        }
    }
}

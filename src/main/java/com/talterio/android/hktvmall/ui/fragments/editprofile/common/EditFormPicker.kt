/*
 * Building blocks for a wheel picker in Compose. There is a vertical pager that snaps between
 * fixed-height cells, cells that shrink and fade with distance from the current page, a band one
 * item tall between two lines, a header with Done and optional Cancel actions, and an overlay that
 * slides its content in and out vertically. The wheel and every cell share one PagerState: the
 * wheel scrolls it, and each cell reads it to size and color itself. The overlay owns a
 * MutableTransitionState; once its target turns false, the exit slide runs and onDisappear fires
 * after a fixed wait.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * One centered line of picker text, scaled by its live scroll distance from the pager's current
 * position and colored by its whole-page distance from the current page.
 */
@Composable
fun EditFormPickerCell(
    text: String,
    pagerState: PagerState,
    page: Int,
    cellHeight: Dp,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(cellHeight)
            .graphicsLayer {
                // Only pages inside the pager's range are scaled; any other page keeps the default
                // scale of 1.
                if (page in 0 until pagerState.pageCount) {
                    // Cells moving away from the center shrink; a scale above 1 is mirrored back below 1
                    val pageOffsetFraction = pagerState.getOffsetDistanceInPages(page)
                    // The offset is signed, so scale lands on both sides of 1. For example, an
                    // offset of 0.5 gives 0.95 directly, and an offset of -0.5 gives 1.05, which
                    // is mirrored to 0.95.
                    val scale = lerp(1f, 0.9f, pageOffsetFraction)
                    scaleX = if (scale < 1f) scale else 2 - scale
                    scaleY = if (scale < 1f) scale else 2 - scale
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Keyed on both page numbers, so the color is recomputed only when the current page
        // changes, not on every scroll frame.
        val color = remember(pagerState.currentPage, page) {
            val currentPageDiff = abs(pagerState.currentPage - page)
            // The current page is darkest, and pages one to three away get lighter grays. Beyond
            // three, the color is Unspecified, so Text falls back to its default color.
            when (currentPageDiff) {
                0 -> Color(0xFF16191C)
                1 -> Color(0xFFAEAEAE)
                2 -> Color(0xFFC2C2C2)
                3 -> Color(0xFFD7D7D7)
                else -> Color.Unspecified
            }
        }
        Text(
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            fontSize = 24.sp
        )
    }
}

/**
 * Action bar between two thin dividers. The Cancel action appears only when onDismiss is given,
 * while Done is always shown.
 */
@Composable
fun EditFormPickerHeader(
    onDismiss: (() -> Unit)? = null,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Divider
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color(0xFFF2F2F2)
        )
        // Actions
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (onDismiss != null) {
                Text(
                    text = stringResource(R.string.service_deal_timer_picker_cancel),
                    modifier = Modifier
                        .clickableNoRipple { onDismiss() }
                        .padding(8.dp),
                    color = Color(0xFF00A759),
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            // The weighted spacer pushes Done to the trailing edge, whether or not Cancel is
            // shown.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.edit_profile_form_picker_done_button),
                modifier = Modifier
                    .clickableNoRipple { onDone() }
                    .padding(8.dp),
                color = Color(0xFF00A759),
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Normal,
            )
        }
        // Divider
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color(0xFFF2F2F2)
        )
    }
}

/**
 * The default visibleState starts hidden with target visible, so the content slides in on first
 * composition. The tap area above the content fills all space left over in the column.
 */
@Composable
fun EditFormPickerOverlay(
    onDisappear: () -> Unit,
    modifier: Modifier = Modifier,
    visibleState: MutableTransitionState<Boolean> = remember { MutableTransitionState(false).apply { targetState = true } },
    onDismiss: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val exitAnimationStiffness = 400f
    val scope = rememberCoroutineScope()
    // While hiding, wait for the exit animation before reporting that the overlay is gone
    if (!visibleState.isIdle && visibleState.currentState) {
        // This effect enters composition only while moving from shown to hidden, since
        // currentState is still true and the state is not idle. Keyed on Unit, it runs once per
        // such exit and calls onDisappear after 400 ms.
        LaunchedEffect(Unit) {
            delay(exitAnimationStiffness.toLong())
            onDisappear()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickableNoRipple {
                    // A tap outside the content builds a coroutine block from visibleState and
                    // onDismiss and runs it in this composition's scope, so the work is cancelled
                    // if the overlay leaves composition.
                    scope.launch(block = EditFormPickerOverlayDismiss(visibleState, onDismiss))
                }
        )
        AnimatedVisibility(
            visibleState = visibleState,
            modifier = Modifier.fillMaxWidth(),
            enter = slideInVertically(
                initialOffsetY = EditFormPickerOverlayEnterOffset
            ),
            exit = slideOutVertically(
                animationSpec = spring(
                    stiffness = exitAnimationStiffness,
                    visibilityThreshold = IntOffset.VisibilityThreshold
                ),
                targetOffsetY = EditFormPickerOverlayExitOffset
            )
        ) {
            content()
        }
    }
}

/**
 * Vertical pager of fixed-height cells, padded so the first and last pages can scroll into the
 * middle slot.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EditFormPickerWheel(
    pagerState: PagerState,
    cellHeight: Dp,
    visibleItemCount: Int,
    modifier: Modifier = Modifier,
    cellContent: @Composable (Int) -> Unit
) {
    VerticalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = PaddingValues(vertical = cellHeight * (visibleItemCount / 2)),
        pageSize = PageSize.Fixed(cellHeight),
        flingBehavior = PagerDefaults.flingBehavior(
            state = pagerState,
            pagerSnapDistance = PagerSnapDistance.atMost(pagerState.pageCount)
        ),
        pageContent = { page -> cellContent(page) }
    )
}

/**
 * Two gray lines with a gap of exactly itemHeight between them. Passing the wheel's cellHeight
 * makes the band one cell tall.
 */
@Composable
fun EditFormSelectedBox(
    itemHeight: Dp,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(color = Color(0xFFCCCCCC))
        Spacer(modifier = Modifier.height(itemHeight))
        HorizontalDivider(color = Color(0xFFCCCCCC))
    }
}

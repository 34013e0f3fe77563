/*
 * Shows a modal bottom sheet over a dimming scrim, with a bottom bar pinned to the screen bottom
 * that does not move as the sheet is dragged. The sheet's position comes from its state's
 * anchored-draggable state. Anchors are rebuilt from the measured sheet size and the height left
 * above the keyboard. A nested-scroll connection shares drags and flings between the sheet and its
 * scrolling content. Dismissal can start from a scrim tap, a fling, or the state reaching Hidden,
 * and each of these paths ends in onDismissRequest.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.compose.common.toPx
import com.talterio.android.hktvmall.ui.theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun BottomSheetOverlayWithStickyBar(
    sheetState: BottomSheetWithStickyBarState,
    scrimColor: Color = Color.Black.copy(alpha = 0.45f),
    onDismissRequest: () -> Unit,
    dragHandle: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Launches the job built from StickyBarSheetHideAnimation, then runs
    // StickyBarSheetDismissAfterHide when that job ends; invokeOnCompletion also fires if the job
    // is cancelled.
    val animateToDismiss: () -> Unit = {
        scope.launch(
            block = StickyBarSheetHideAnimation(sheetState)
        ).invokeOnCompletion(
            StickyBarSheetDismissAfterHide(sheetState, onDismissRequest)
        )
    }

    // Used by the nested-scroll connection for fling velocity; it settles the sheet with that
    // velocity, then runs StickyBarSheetDismissAfterSettle when the job finishes or is cancelled.
    val settleToDismiss: (velocity: Float) -> Unit = {
        scope.launch(
            block = StickyBarSheetSettle(sheetState, it)
        ).invokeOnCompletion(
            StickyBarSheetDismissAfterSettle(sheetState, onDismissRequest)
        )
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        val constraints = this
        val fullHeight = constraints.maxHeight.toPx()
        val density = LocalDensity.current

        // Space taken by the keyboard is not available to the sheet.
        val imeBottom = WindowInsets.ime.getBottom(density)
        // For example, a full height of 2000 px with an 800 px keyboard leaves 1200 px; the
        // coercion keeps the result from going below zero.
        val availableHeightPx = (fullHeight - imeBottom).coerceAtLeast(0f)

        // Keyed on the target rather than the current value, so the scrim starts fading as soon as
        // a hide begins, not when it ends.
        val showScrim = sheetState.targetValue != SheetValue.Hidden

        Scrim(
            color = scrimColor,
            onDismissRequest = animateToDismiss,
            visible = showScrim,
        )

        // The Unit key runs this effect once per entry into composition.
        LaunchedEffect(
            Unit,
            StickyBarSheetShowAnimation(sheetState)
        )

        // Restarts each time either the current or the target value changes.
        LaunchedEffect(
            sheetState.currentValue,
            sheetState.targetValue,
            StickyBarSheetDismissWhenHidden(sheetState, onDismissRequest)
        )

        // The transparent Surface leaves all background drawing to content. The anchors modifier
        // measures the sheet here, while offset places it at the drag position.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .offset(StickyBarSheetDragOffset(sheetState))
                .nestedScroll(
                    remember(sheetState) {
                        // Remembered per sheetState so the connection is not rebuilt on every
                        // recomposition.
                        ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
                            sheetState = sheetState,
                            orientation = Orientation.Vertical,
                            onFling = settleToDismiss,
                        )
                    }
                )
                .anchoredDraggable(
                    state = sheetState.anchoredDraggableState,
                    orientation = Orientation.Vertical,
                )
                .modalBottomSheetAnchors(sheetState, availableHeightPx),
            color = Color.Transparent,
            content = StickyBarSheetContentWithDragHandle(content, dragHandle),
        )

        val navBarBottom = WindowInsets.navigationBars.getBottom(density)
        // The bar is lifted only while the keyboard is open. For example, a 900 px keyboard inset
        // and a 60 px navigation bar give 840 px, converted to dp.
        val bottomPadding = if (imeBottom > 0) {
            (imeBottom - navBarBottom).coerceAtLeast(0).toDp()
        } else {
            0.dp
        }
        // Animates the padding so the bar eases up and down as the keyboard opens and closes.
        val animatedBottomPadding = animateDpAsState(targetValue = bottomPadding)

        // Drawn after the Surface as its sibling, so the bar stays above the sheet content and
        // ignores the sheet's offset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = animatedBottomPadding.value),
        ) {
            bottomBar()
        }
    }
}

@Composable
internal fun Scrim(
    color: Color,
    onDismissRequest: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // An unspecified color skips the scrim entirely, and with it tap-to-dismiss.
    if (color == Color.Unspecified) return
    val alphaAnim by animateFloatAsState(if (visible) 1f else 0f, tween(200))
    // Once the scrim has fully faded it leaves composition, so it no longer catches taps.
    if (alphaAnim <= 0f) return

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(onDismissRequest) {
                detectTapGestures(onTap = StickyBarSheetScrimTap(onDismissRequest))
            }
            .background(color.copy(alpha = color.alpha * alphaAnim))
            .clearAndSetSemantics(StickyBarSheetScrimSemantics)
    )
}

/**
 * Runs on every size change of the sheet, rebuilding the anchors against the current available
 * height.
 */
private fun Modifier.modalBottomSheetAnchors(
    sheetState: BottomSheetWithStickyBarState,
    availableHeightPx: Float,
): Modifier =
    onSizeChanged { sheetSize ->
        val newAnchors = DraggableAnchors(
            StickyBarSheetAnchors(
                availableHeightPx,
                sheetSize,
                sheetState
            )
        )
        // A hidden sheet stays hidden. Otherwise the new target prefers PartiallyExpanded even if
        // the sheet was Expanded, then falls back to Expanded, then to Hidden when neither anchor
        // exists.
        val newTarget = when (sheetState.anchoredDraggableState.currentValue) {
            SheetValue.Hidden -> SheetValue.Hidden
            SheetValue.Expanded, SheetValue.PartiallyExpanded -> {
                when {
                    newAnchors.hasAnchorFor(SheetValue.PartiallyExpanded) ->
                        SheetValue.PartiallyExpanded
                    newAnchors.hasAnchorFor(SheetValue.Expanded) ->
                        SheetValue.Expanded
                    else ->
                        SheetValue.Hidden
                }
            }
        }
        sheetState.anchoredDraggableState.updateAnchors(newAnchors, newTarget)
    }

private fun ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
    sheetState: BottomSheetWithStickyBarState,
    orientation: Orientation,
    onFling: (velocity: Float) -> Unit,
): NestedScrollConnection {
    return object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.toFloat()
            // A negative delta is an upward drag. It moves the sheet first, and dispatchRawDelta
            // returns the part it used, so the child scrolls only the rest. Downward drags skip
            // this step, so the list returns to its top before the sheet moves.
            return if (delta < 0 && source == NestedScrollSource.UserInput) {
                sheetState.anchoredDraggableState.dispatchRawDelta(delta).toOffset()
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Whatever the child leaves unused, such as a pull-down with the list already at its
            // top, drags the sheet. Non-user sources such as flings are ignored here.
            return if (source == NestedScrollSource.UserInput) {
                sheetState.anchoredDraggableState.dispatchRawDelta(available.toFloat()).toOffset()
            } else {
                Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = available.toFloat()
            val currentOffset = sheetState.requireOffset()
            val minAnchor = sheetState.anchoredDraggableState.anchors.minAnchor()
            // An upward fling while the sheet is still below its topmost anchor goes wholly to the
            // sheet, and the child receives none of it; otherwise the child flings first.
            return if (toFling < 0 && currentOffset > minAnchor) {
                onFling(toFling)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // All leftover velocity, even zero, settles the sheet, so every fling ends at an
            // anchor. For example, a list flung downward that hits its top with 1500 px/s left
            // settles the sheet with 1500.
            onFling(available.toFloat())
            return available
        }

        /**
         * Reads the component along the configured axis; the y axis is used for vertical.
         */
        private fun Offset.toFloat(): Float = if (orientation == Orientation.Horizontal) x else y

        private fun Float.toOffset(): Offset =
            Offset(
                x = if (orientation == Orientation.Horizontal) this else 0f,
                y = if (orientation == Orientation.Vertical) this else 0f,
            )

        /**
         * Offset and Velocity are both value classes over Long, so two private toFloat extensions
         * would clash on the JVM without a distinct name.
         */
        @JvmName("velocityToFloat")
        private fun Velocity.toFloat() = if (orientation == Orientation.Horizontal) x else y
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
        // Content is 1000 dp tall, taller than most screens, so the preview exercises nested
        // scrolling under a partially expanded sheet.
        BottomSheetOverlayWithStickyBar(
            sheetState = rememberBottomSheetWithStickyBarState(
                initialValue = SheetValue.PartiallyExpanded,
            ),
            onDismissRequest = {},
            dragHandle = {
                Box(
                    modifier = Modifier
                        .background(Color.Yellow)
                        .padding(15.dp)
                )
            },
            bottomBar = {
                Box(
                    modifier = Modifier
                        .background(Color.Green)
                        .padding(15.dp)
                )
            },
            content = {
                Box(
                    modifier = Modifier
                        .background(Color.Red)
                        .height(1000.dp)
                )
            }
        )
    }
}

@Composable
fun rememberBottomSheetWithStickyBarState(
    initialValue: SheetValue = SheetValue.Hidden,
    partiallyExpandedHeightRatio: Float = 0.6f,
    skipPartiallyExpanded: Boolean = false,
): BottomSheetWithStickyBarState {
    val density = LocalDensity.current
    // Any change to these keys, including density, creates a new state, and the sheet's current
    // position is lost with the old one.
    return remember(initialValue, partiallyExpandedHeightRatio, skipPartiallyExpanded, density) {
        BottomSheetWithStickyBarState(initialValue, partiallyExpandedHeightRatio, skipPartiallyExpanded, density)
    }
}

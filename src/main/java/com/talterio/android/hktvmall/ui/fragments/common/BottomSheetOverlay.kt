/*
 * Provides a bottom sheet drawn inside the current layout, with its own remembered state.
 * BottomSheetOverlay stacks a tap-to-dismiss scrim under a Surface. The Surface is pinned to the
 * top, pushed down by the state's offset, and dragged through the state's anchoredDraggableState.
 * Its anchors are recomputed from the container height and the sheet's measured size. One effect
 * shows the sheet on first composition when asked, another reacts to changes in the sheet's
 * values, and hiding runs in a coroutine from the composable's own scope.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import kotlinx.coroutines.launch

/**
 * State of a [BottomSheetOverlay], kept across recompositions. With skipPartiallyExpanded the
 * sheet goes straight from hidden to expanded.
 */
@Composable
fun rememberBottomSheetOverlayState(
    skipPartiallyExpanded: Boolean = false,
    partiallyExpandedFraction: Float = 0.5f,
    initialValue: SheetValue = SheetValue.Hidden,
): BottomSheetOverlayState {
    // Density goes into the state and is a remember key, so a density change builds a new state.
    val density = LocalDensity.current
    // initialValue is not a key, so changing it later keeps the existing state. Changing either of
    // the other keys rebuilds the state from initialValue.
    return remember(skipPartiallyExpanded, partiallyExpandedFraction, density) {
        BottomSheetOverlayState(initialValue, partiallyExpandedFraction, skipPartiallyExpanded, density)
    }
}

/**
 * A bottom sheet drawn over the screen in the same window: a scrim that dismisses the sheet when
 * tapped, and the sheet, which can be dragged between its anchors. onDismissRequest runs once the
 * sheet has settled hidden.
 */
@Composable
fun BottomSheetOverlay(
    sheetState: BottomSheetOverlayState,
    shouldShowOnInit: Boolean = true,
    onDismissRequest: () -> Unit = {},
    dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() },
    modifier: Modifier = Modifier,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    shape: Shape = RectangleShape,
    containerColor: Color = Color.Transparent,
    content: @Composable () -> Unit,
) {
    // The scope belongs to this composable, so a hide in flight is cancelled when the overlay
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Rebuilt on every composition. invokeOnCompletion runs its handler whether the hide job
    // finishes or is cancelled, and passes the cause, null on normal completion.
    val animateToDismiss: () -> Unit = {
        scope.launch(block = BottomSheetOverlayAnimateHide(sheetState))
            .invokeOnCompletion(BottomSheetOverlayAnimateHideCompletion(sheetState, onDismissRequest))
    }
    // Keyed only on sheetState, so the show-on-init block runs once per state and not again when
    // shouldShowOnInit changes.
    LaunchedEffect(sheetState, BottomSheetOverlayShowOnInitEffect(shouldShowOnInit, sheetState))
    // Restarts whenever the current or target value changes, so every settle is seen, including
    // one reached by dragging rather than by tapping the scrim.
    LaunchedEffect(
        sheetState.currentValue,
        sheetState.targetValue,
        BottomSheetOverlayDismissWhenHiddenEffect(sheetState, onDismissRequest),
    )
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Container height in pixels, the measure the anchors are computed against.
        val fullHeight = constraints.maxHeight.toFloat()
        // Drawn first, so it sits under the sheet and only taps outside the sheet reach it.
        // Visibility follows targetValue, so the scrim disappears as soon as a hide starts, before
        // the sheet has moved.
        Scrim(
            color = scrimColor,
            onDismissRequest = animateToDismiss,
            visible = sheetState.targetValue != SheetValue.Hidden,
        )
        // Modifier order matters here. align and offset place the sheet, anchoredDraggable turns
        // vertical drags into state changes, and onSizeChanged recomputes the anchors whenever the
        // sheet's measured size changes, for example when its content grows.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .offset(BottomSheetOverlaySheetOffset(sheetState))
                .anchoredDraggable(sheetState.anchoredDraggableState, Orientation.Vertical)
                .onSizeChanged { sheetSize ->
                    sheetState.anchoredDraggableState.updateAnchors(
                        DraggableAnchors(
                            BottomSheetOverlaySheetAnchors(fullHeight, sheetSize, sheetState)
                        )
                    )
                },
            shape = shape,
            color = containerColor,
            content = BottomSheetOverlaySheetContent(content, dragHandle),
        )
    }
}

@Composable
private fun Scrim(color: Color, onDismissRequest: () -> Unit, visible: Boolean) {
    // Both checks gate the whole Canvas, so a hidden or Unspecified scrim neither draws nor takes
    // taps. When drawn, clearAndSetSemantics replaces its semantics.
    if (visible && color.isSpecified()) {
        Canvas(
            Modifier
                .fillMaxSize()
                .pointerInput(onDismissRequest) {
                    // pointerInput is keyed on the callback, so the tap detector restarts when a
                    // different callback is passed.
                    detectTapGestures(onTap = BottomSheetOverlayScrimTap(onDismissRequest))
                }
                .clearAndSetSemantics(BottomSheetOverlayScrimEmptySemantics)
        ) {
            // Fills the whole overlay; any see-through effect comes from the colour's own alpha.
            drawRect(color = color)
        }
    }
}

/**
 * True for any colour except Color.Unspecified, fully transparent ones included.
 */
private fun Color.isSpecified(): Boolean = this != Color.Unspecified

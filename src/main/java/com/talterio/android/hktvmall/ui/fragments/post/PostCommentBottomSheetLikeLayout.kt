/*
 * Composes a comment sheet inside the screen's own window, driven by one
 * PostCommentBottomSheetState whose anchored drag state sets the sheet's vertical offset. The
 * sheet is asked to show when it enters composition. A scrim tap launches a hide, a fling launches
 * a settle, and a plain drag can also leave the sheet at rest on Hidden. The two launched jobs
 * check visibility in their completion handlers, and an effect watches the current and target
 * values, so each path ends in onDismissRequest. Anchors are rebuilt whenever the sheet's size
 * changes.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.launch

/**
 * A comment sheet drawn over the screen in the same window: a scrim that dismisses the sheet when
 * tapped, the sheet (drag handle above the content, draggable between its anchors, taking the
 * scroll its content leaves), and a bar fixed at the bottom of the screen above the keyboard.
 * onDismissRequest runs once the sheet has settled hidden.
 */
@Composable
fun PostCommentBottomSheetLikeLayout(
    sheetState: PostCommentBottomSheetState,
    onDismissRequest: () -> Unit,
    dragHandle: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // This scope is tied to this composable, so hide and settle jobs launched from taps and flings
    // are cancelled if the layout leaves composition.
    val scope = rememberCoroutineScope()
    // On the scrim-tap path the sheet animates to hidden, and the completion handler then
    // dismisses only if the sheet really ended up invisible; it also runs after cancellation or
    // failure.
    val animateToDismiss: () -> Unit = {
        scope.launch(block = PostCommentSheetHideJob(sheetState))
            .invokeOnCompletion(PostCommentSheetHideCompletion(sheetState, onDismissRequest))
    }
    // On the fling path the release velocity chooses where the sheet settles; if it settles
    // hidden, the same visibility check dismisses it.
    val settleToDismiss: (Float) -> Unit = {
        scope.launch(block = PostCommentSheetSettleJob(sheetState, it))
            .invokeOnCompletion(PostCommentSheetSettleCompletion(sheetState, onDismissRequest))
    }
    // Keyed on sheetState, so the sheet animates open when it first enters composition and again
    // whenever a different state object is passed in.
    LaunchedEffect(sheetState, PostCommentSheetShowEffect(sheetState))
    // Restarted on every change to the current or target value, so a sheet dragged down and left
    // resting at Hidden is dismissed even though no job was launched.
    LaunchedEffect(
        sheetState.currentValue,
        sheetState.targetValue,
        PostCommentSheetHiddenDismissEffect(sheetState, onDismissRequest),
    )
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The container height in pixels, which is also the Hidden anchor, so a hidden sheet's top
        // sits at the bottom edge, out of view.
        val fullHeight = constraints.maxHeight.toFloat()
        // The scrim disappears as soon as the target becomes Hidden, before the slide-out ends, so
        // it stops catching taps while the sheet leaves.
        Scrim(
            color = BottomSheetDefaults.ScrimColor,
            onDismissRequest = animateToDismiss,
            visible = sheetState.targetValue != SheetValue.Hidden,
        )
        // The sheet is pinned to the top and pushed down by the drag offset, so the offset is the
        // distance from the container's top to the sheet's top. Each new measured size rebuilds
        // the anchors; for example, a 2000 px container and an 800 px sheet put Expanded at 1200.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .offset(PostCommentSheetOffset(sheetState))
                .nestedScroll(remember(sheetState) { sheetNestedScrollConnection(sheetState, settleToDismiss) })
                .anchoredDraggable(sheetState.anchoredDraggableState, Orientation.Vertical)
                .onSizeChanged { sheetSize ->
                    sheetState.anchoredDraggableState.updateAnchors(
                        DraggableAnchors(
                            PostCommentSheetAnchors(fullHeight, sheetSize, sheetState)
                        )
                    )
                },
            color = Color.Transparent,
            content = PostCommentSheetSurfaceContent(content, dragHandle),
        )
        // Drawn after the sheet, so the bar stays on top of it at the bottom and rises with the
        // keyboard.
        Box(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .imePadding()
        ) {
            bottomBar()
        }
    }
}

/**
 * When not visible, or when the colour is Unspecified, nothing is drawn and no input is taken, so
 * taps fall through to the content beneath.
 */
@Composable
private fun Scrim(color: Color, onDismissRequest: () -> Unit, visible: Boolean) {
    if (visible && color != Color.Unspecified) {
        Canvas(
            Modifier
                .fillMaxSize()
                .pointerInput(onDismissRequest) {
                    // pointerInput is keyed on the callback, so the detector restarts when a new
                    // dismiss callback arrives; a tap anywhere on the scrim dismisses.
                    detectTapGestures(onTap = PostCommentSheetScrimTap(onDismissRequest))
                }
                .clearAndSetSemantics(PostCommentSheetScrimSemantics)
        ) {
            drawRect(color = color)
        }
    }
}

/**
 * Upward drags move the sheet before its content scrolls; what the content leaves over (a pull
 * down at the top of the list) drags the sheet, and flings settle it.
 */
private fun sheetNestedScrollConnection(
    sheetState: PostCommentBottomSheetState,
    onFling: (Float) -> Unit,
): NestedScrollConnection = object : NestedScrollConnection {
    // Before the content scrolls, the sheet takes only upward user drags, where y is negative.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y
        return if (delta < 0 && source == NestedScrollSource.UserInput) {
            // dispatchRawDelta returns what the sheet actually moved, so the content gets the
            // rest. For example, with the sheet 30 px below Expanded, a 50 px upward drag moves
            // the sheet 30 px and leaves 20 px for the list; a sheet already at Expanded takes
            // nothing.
            Offset(0f, sheetState.anchoredDraggableState.dispatchRawDelta(delta))
        } else {
            Offset.Zero
        }
    }

    // After the content has scrolled, any leftover user drag in either direction moves the sheet,
    // so pulling down at the top of the list drags the sheet down.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return if (source == NestedScrollSource.UserInput) {
            Offset(0f, sheetState.anchoredDraggableState.dispatchRawDelta(available.y))
        } else {
            Offset.Zero
        }
    }

    // An upward fling while the sheet is still below its topmost anchor is spent wholly on
    // settling the sheet, so the list does not fling at the same time.
    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = available.y
        val currentOffset = sheetState.requireOffset()
        return if (toFling < 0 && currentOffset > sheetState.anchoredDraggableState.anchors.minAnchor()) {
            onFling(toFling)
            available
        } else {
            // Otherwise the content receives the whole velocity first.
            Velocity.Zero
        }
    }

    // Whatever velocity the content leaves over, even zero, goes to a settle call, so every fling
    // that reaches here ends with the sheet settling; returning available marks it all as used.
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        onFling(available.y)
        return available
    }
}

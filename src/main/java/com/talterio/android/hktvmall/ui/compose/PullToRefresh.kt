/*
 * Two pull-to-refresh wrappers share one nested-scroll connection and one layout. pullConnection
 * turns downward scroll the content leaves over into a pull distance in currentDistance, takes it
 * back on upward scroll, and calls the release callback at fling time. PullToRefreshLayout offsets
 * the content by that distance and shows the indicator while it is above zero. PullToRefresh hands
 * release to PullToRefreshReleaseAnimation, while PullToRefresh2 hands it to
 * PullToRefresh2ThresholdRefresh and lets a LaunchedEffect drive the distance from refreshing.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Pull-down-to-refresh around a scrolling [content]: a drag down past the top of the content pulls
 * it down (at half the finger's speed) and shows [indicator] above it; on release the content
 * springs back and, if it was pulled [refreshThreshold] or more, [onRefresh] runs
 * (PullToRefreshReleaseAnimation).
 */
@Composable
fun PullToRefresh(
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshThreshold: Dp = 72.dp,
    indicator: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val thresholdPx = with(LocalDensity.current) { refreshThreshold.toPx() }
    // Kept in state and rewritten on every composition, so the remembered connection's release
    // reads the current pixel threshold after a density or refreshThreshold change.
    val threshold = remember { mutableStateOf(thresholdPx) }
    threshold.value = thresholdPx
    // The connection is built once, so onRefresh is reached through this holder; its value is read
    // when release fires, which gives the latest callback.
    val currentOnRefresh = rememberUpdatedState(onRefresh)
    val currentDistance = remember { mutableStateOf(0f) }
    val connection = remember {
        pullConnection(currentDistance) {
            // Each release launches a new coroutine in the composition scope, which is cancelled
            // when PullToRefresh leaves composition.
            scope.launch(block = PullToRefreshReleaseAnimation(currentOnRefresh.value, currentDistance, threshold))
        }
    }
    PullToRefreshLayout(modifier, connection, currentDistance, indicator, content)
}

/**
 * Like [PullToRefresh], for a screen that reports [refreshing]: on release past [refreshThreshold]
 * [onRefresh] runs (PullToRefresh2ThresholdRefresh) and the content stays pulled down at the
 * threshold, [indicator] showing, until [refreshing] turns false; then it springs back.
 */
@Composable
fun PullToRefresh2(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshThreshold: Dp = 72.dp,
    indicator: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val thresholdPx = with(LocalDensity.current) { refreshThreshold.toPx() }
    val thresholdInPx = remember { mutableStateOf(thresholdPx) }
    thresholdInPx.value = thresholdPx
    val currentDistance = remember { mutableStateOf(0f) }
    // A counter used only as a LaunchedEffect key: bumping it restarts the effect even when
    // refreshing has not changed.
    val released = remember { mutableFloatStateOf(0f) }
    val latestOnRefresh = rememberUpdatedState(onRefresh)
    val connection = remember {
        pullConnection(currentDistance) {
            scope.launch {
                PullToRefresh2ThresholdRefresh(latestOnRefresh.value, currentDistance, thresholdInPx).invoke(this)
                // Not refreshing (the pull fell short): spring back at once.
                released.floatValue += 1f
            }
        }
    }
    // A new key cancels the running animation, leaving currentDistance where it was, and the new
    // animation starts from there. Example: refreshing with 72 dp at density 2 holds the content
    // 144 px down.
    LaunchedEffect(refreshing, released.floatValue) {
        if (refreshing) {
            animateDistance(currentDistance, thresholdInPx.value)
        } else {
            animateDistance(currentDistance, 0f)
        }
    }
    PullToRefreshLayout(modifier, connection, currentDistance, indicator, content)
}

/**
 * animate uses its default spring and writes every frame into currentDistance, so the layout's
 * offset follows.
 */
private suspend fun animateDistance(currentDistance: MutableState<Float>, target: Float) {
    animate(initialValue = currentDistance.value, targetValue = target) { value, _ ->
        currentDistance.value = value
    }
}

/** Turns overscroll at the top of the content into pull distance and calls [onRelease] when the finger lifts. */
private fun pullConnection(currentDistance: MutableState<Float>, onRelease: () -> Unit) =
    object : NestedScrollConnection {
        // Example: pulled 30 px with an upward scroll of -50 gives consumed max(-50, -30) = -30,
        // so the pull returns to 0 and the remaining -20 goes on to the content.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // Scrolling back up while pulled first takes back the pull.
            if (available.y < 0 && currentDistance.value > 0f && source == NestedScrollSource.UserInput) {
                val consumed = maxOf(available.y, -currentDistance.value)
                currentDistance.value += consumed
                return Offset(0f, consumed)
            }
            return Offset.Zero
        }

        // Runs after the content has scrolled, so a positive available.y means the content is at
        // its top. Only half is added to the pull but all of it is reported consumed, e.g. 40 px
        // left over adds 20 px.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            if (available.y > 0 && source == NestedScrollSource.UserInput) {
                currentDistance.value += available.y / 2
                return Offset(0f, available.y)
            }
            return Offset.Zero
        }

        // When the finger lifts with any pull active, this fires onRelease and consumes the whole
        // fling, so the content does not scroll on from it.
        override suspend fun onPreFling(available: Velocity): Velocity {
            if (currentDistance.value > 0f) {
                onRelease()
                return available
            }
            return Velocity.Zero
        }
    }

@Composable
private fun PullToRefreshLayout(
    modifier: Modifier,
    connection: NestedScrollConnection,
    currentDistance: MutableState<Float>,
    indicator: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier.nestedScroll(connection)) {
        // The offset lambda reads currentDistance during placement, so pulling and animating move
        // the content without recomposing it; roundToInt snaps to whole pixels.
        Box(modifier = Modifier.offset { IntOffset(0, currentDistance.value.roundToInt()) }) {
            content()
        }
        // This read is in composition, so every distance change recomposes here; the indicator
        // stays at the top centre and does not move with the content.
        if (currentDistance.value > 0f) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                indicator()
            }
        }
    }
}

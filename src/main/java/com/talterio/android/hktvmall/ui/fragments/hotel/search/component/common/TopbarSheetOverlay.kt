/*
 * Shows a full-screen overlay: a dimmed scrim with a sheet pinned to the top that slides down from
 * above its own height when visible turns true and slides back up when it turns false. The caller
 * owns visibility: scrim taps, back presses and drags only call onDismissRequest, and nothing
 * hides until the caller passes visible = false. A render flag keeps the overlay composed through
 * the exit slide, and onDismissed fires once that slide ends. The measured sheet height drives the
 * enter and exit offsets as well as the drag range and dismiss threshold.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.theme.AppTheme

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * dismissOnScrimClick, dragEnabled and dismissOnBackPress all default to false, so with the
 * defaults the sheet closes only when the caller changes visible, for example from inside content.
 */
@Composable
fun TopBarSheetOverlay(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onDismissed: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.Black.copy(alpha = 0.45f),
    dismissOnScrimClick: Boolean = false,
    dragEnabled: Boolean = false,
    sheetColor: Color = Color.White,
    onBack: () -> Unit = {},
    dismissOnBackPress: Boolean = false,
    topBarContent: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Scope for the drag callbacks, which are not suspend functions but must still drive offsetY.
    val scope = rememberCoroutineScope()
    // Measured sheet height in pixels; it is 0 until the first layout, and the hidden offset is
    // its negative.
    var sheetHeightPx by remember {
        mutableFloatStateOf(0f)
    }

    // Vertical offset of the sheet: 0 is fully shown and -sheetHeightPx is just above the top
    // edge.
    val offsetY = remember {
        Animatable(0f)
    }

    // Whether the overlay is composed at all. It turns true as soon as visible does, but on the
    // way out it stays true until the exit slide ends.
    var render by remember {
        mutableStateOf(visible)
    }

    // Only forwards the request; the sheet stays until the caller sets visible to false, which
    // starts the exit in the effect below.
    fun requestDismiss() {
        onDismissRequest()
    }

    // Back closes the open sheet after onBack has run, when the caller allows it.
    BackHandler(enabled = visible && dismissOnBackPress) {
        onBack()
        requestDismiss()
    }

    // Keyed on the height too. On first show the height is still 0, so this run only sets render;
    // once onSizeChanged reports a height, the effect restarts, snaps the sheet up by that height
    // and slides it to 0. A new height while visible restarts the slide from the new top. Changing
    // visible cancels the running animation, so showing again during the exit snaps up and slides
    // in afresh.
    LaunchedEffect(visible, sheetHeightPx) {
        if (visible) {
            render = true
            if (sheetHeightPx > 0f) {
                offsetY.snapTo(-sheetHeightPx)
                offsetY.animateTo(
                    0f,
                    animationSpec = tween(240, easing = FastOutSlowInEasing)
                )
            }
        } else {
            // Nothing is shown, as when the overlay starts hidden, so there is no exit to run and
            // onDismissed is not called.
            if (!render) return@LaunchedEffect
            // With no measured height there is nothing to slide, so the overlay hides at once.
            if (sheetHeightPx > 0f) {
                offsetY.animateTo(
                    -sheetHeightPx,
                    animationSpec = tween(200)
                )
            }
            // Composition ends only after the slide so the exit stays visible, and onDismissed
            // fires after it, not when dismissal is requested.
            render = false
            onDismissed?.invoke()
        }
    }

    // Everything below, scrim alpha state included, is skipped while not rendered.
    if (!render) return

    // This state enters composition only after the effect has set render, when visible is already
    // true, so it starts at 1 and fades to 0 only during the exit. It scales the caller's alpha:
    // the default 0.45 at a factor of 0.5 gives 0.225.
    val scrimAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(200),
        label = "scrimAlpha"
    )

    // The caller's modifier is applied after fillMaxSize on the box that holds both scrim and
    // sheet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {
        // Scrim fills the whole overlay behind the sheet.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (dismissOnScrimClick && visible) {
                        // A scrim tap asks for dismissal without a ripple. This branch is dropped
                        // once visible is false, so taps during the exit request nothing more.
                        Modifier.clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null,
                            onClick = { requestDismiss() }
                        )
                    } else {
                        // Otherwise the scrim gets clickableNoRipple with an empty action, so a
                        // tap on it does not dismiss.
                        Modifier.clickableNoRipple {}
                    }
                )
                .background(scrimColor.copy(alpha = scrimColor.alpha * scrimAlpha))
        )

        // Sheet pinned to the top with rounded bottom corners. offsetY is read inside the offset
        // lambda, so animation frames move the sheet during placement without recomposing it.
        Surface(
            shape = RoundedCornerShape(
                bottomStart = 16.dp,
                bottomEnd = 16.dp
            ),
            color = sheetColor,
            tonalElevation = 6.dp,
            shadowElevation = 12.dp,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .onSizeChanged {
                    // Each new height restarts the show or hide effect, since that effect is keyed
                    // on sheetHeightPx.
                    sheetHeightPx = it.height.toFloat()
                }
                .offset { IntOffset(0, offsetY.value.roundToInt()) }
        ) {
            // Top bar and content stack in one column inside the sheet; only the content part
            // below the top bar takes drags.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
            ) {
                topBarContent()
                // Drag is attached only while visible, so the exit slide cannot be dragged. Deltas
                // are clamped to [-height, 0]: the sheet can be pushed up out of view but never
                // pulled below its rest position.
                val contentModifier = if (dragEnabled && visible) {
                    Modifier.draggable(
                        state = rememberDraggableState { delta ->
                            val target = (offsetY.value + delta).coerceIn(-sheetHeightPx, 0f)
                            // snapTo is a suspend call, so each delta launches it in scope.
                            scope.launch { offsetY.snapTo(target) }
                        },
                        orientation = Orientation.Vertical,
                        onDragStopped = {
                            val h = sheetHeightPx.coerceAtLeast(1f)
                            val dismissThreshold = h * 0.25f
                            if (offsetY.value <= -dismissThreshold) {
                                // Stopping at or past a quarter of the height asks to close, e.g.
                                // height 800 gives a threshold of 200, so -250 requests dismissal
                                // and -150 springs back. When the caller then hides the sheet, the
                                // exit slides on from the dragged offset. With an unmeasured
                                // height h is forced to 1, and since the offset cannot go below 0,
                                // the sheet springs back.
                                requestDismiss()
                            } else {
                                scope.launch {
                                    // Short of the threshold, the sheet springs back to 0 without
                                    // bounce.
                                    offsetY.animateTo(
                                        0f,
                                        animationSpec = spring(
                                            dampingRatio = Spring.DampingRatioNoBouncy,
                                            stiffness = Spring.StiffnessMedium
                                        )
                                    )
                                }
                            }
                        }
                    )
                } else {
                    // No drag when disabled or hiding.
                    Modifier
                }
                // Content sits in its own column so the drag modifier covers only it.
                Column(
                    modifier = contentModifier.fillMaxWidth(),
                    content = content
                )
            }
        }
    }
}

/**
 * The button shows the sheet and any row hides it through visible. Scrim, drag and back dismissal
 * keep their false defaults here, so only the rows close it.
 */
@Preview
@Composable
private fun Preview() = AppTheme {
    var visible by remember {
        mutableStateOf(false)
    }

    Box(
        modifier = Modifier.padding(24.dp)
    ) {
        Button(
            onClick = { visible = true }
        ) {
            Text(text = "Show")
        }

        // onDismissRequest sets visible to false, which is what actually starts the exit slide.
        TopBarSheetOverlay(
            visible = visible,
            onDismissRequest = { visible = false },
            topBarContent = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "Select")
                }
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 200.dp)
                        .padding(vertical = 24.dp, horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each row closes the sheet by setting visible to false, without a ripple.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                interactionSource = remember {
                                    MutableInteractionSource()
                                },
                                indication = null
                            ) { visible = false },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Every row uses the same decorative check icon, so it has no content
                        // description.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )

                        Text(text = "Hotel A")
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                interactionSource = remember {
                                    MutableInteractionSource()
                                },
                                indication = null
                            ) { visible = false },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )

                        Text(text = "Hotel B")
                    }

                    // Last row follows the same pattern and differs only in its label.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                interactionSource = remember {
                                    MutableInteractionSource()
                                },
                                indication = null
                            ) { visible = false },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )

                        Text(text = "Hotel C")
                    }
                }
            }
        )
    }
}
